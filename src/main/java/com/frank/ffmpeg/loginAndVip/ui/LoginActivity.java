/*
 * Signs a user in with an account name and password. The inputs and the agreement checkbox are
 * checked first; then the encoded password is posted to the login endpoint with loginType "1" and
 * the app's name and package. On success the user is saved, RESULT_OK is set for the caller, and a
 * purchase flow by a non-VIP user continues to the VIP screen. The agreement state lives only in
 * the selected flag of the checkbox image, which every click branch reads or writes.
 */
package com.frank.ffmpeg.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.user.PasswordEncoder;
import com.frank.ffmpeg.user.UserManager;
import com.frank.ffmpeg.activity.PrivacyActivity;
import com.frank.ffmpeg.base.BaseActivity;
import com.frank.ffmpeg.loginAndVip.model.ApiModel;
import com.frank.ffmpeg.loginAndVip.model.User;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.observers.DisposableObserver;

import com.lucky.audioedit.R;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

@SuppressLint("NonConstantResourceId")
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_account)
    EditText account;
    @BindView(R.id.et_pass)
    EditText password;
    @BindView(R.id.agree)
    ImageView agree;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    /**
     * Read from the "isBuy" extra in init. It decides whether a successful login by a non-VIP user
     * goes on to VipActivity.
     */
    private boolean fromBuy =false;

    private void onBackClick(View view) {
        LoginActivity.this.finish();
    }

    @Override
    protected void init() {
        // Creates the WeChat API object for the app id and registers the app with it; the object
        // is kept in wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        fromBuy = getIntent().getBooleanExtra("isBuy", false);
        topBar.setTitle("账号登录");
        topBar.addLeftBackImageButton().setOnClickListener(v ->onBackClick(v));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_loginactivity;
    }

    /**
     * All four clickable views share this handler and are told apart by id.
     */
    @OnClick({R.id.login, R.id.userRule, R.id.privateRule, R.id.agreeLayout})
    public void loginAction(View view) {
        switch (view.getId()) {
            case R.id.privateRule:
                // Opening either rule page also marks the agreement as accepted, so the user need
                // not tick the box afterwards.
                agree.setSelected(true);
                agree.setImageResource(R.mipmap.login_checkbox_sel);
                PrivacyActivity.start(this, 0);
            break;
            case R.id.userRule:
                agree.setSelected(true);
                agree.setImageResource(R.mipmap.login_checkbox_sel);
                PrivacyActivity.start(this, 1);
            break;
            case R.id.agreeLayout:
                // Flips the flag and then picks the icon from the new value, so the image and the
                // flag stay in step.
                agree.setSelected(!agree.isSelected());
                if (agree.isSelected()) {
                    agree.setImageResource(R.mipmap.login_checkbox_sel);
                } else {
                    agree.setImageResource(R.mipmap.login_checkbox_nor);
                }
            break;
            case R.id.login:
                String username = account.getText().toString();
                String psw = password.getText().toString();
                if (username.isEmpty()) {
                    showWarningTip(view, "请输入账号");
                    return;
                } else if (psw.isEmpty()) {
                    showWarningTip(view, "请输入密码");
                    return;
                }else if(!agree.isSelected()){
                    showWarningTip(topBar, "请阅读并勾选用户协议");
                    return;
                }
                showLoading("正在登录...");
                doLogin(username, psw);
            break;
            default:
                break;
        }
    }

    private void doLogin(String username, String psw) {
        String encodedPWD = PasswordEncoder.encode(psw);
        RxHttpFormParam request = RxHttp.postForm("api/doLoginOnNew");
        request.add("appid", "YOUR_SERVER_APP_ID");
        request.add("username", username);
        request.add("pwd", encodedPWD);
        request.add("loginType", "1");
        request.add("appname", App.getContext().getString(R.string.app_name));
        request.add("packageName", App.getContext().getPackageName());
        request.toObservable(ApiModel.class).to(RxLife.to(this))
                .subscribe(new DisposableObserver<ApiModel>() {
                    @Override
                    public void onNext(@NonNull ApiModel s) {
                        hideLoading();
                        if (s.getCode() == 200) {
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            User user = s.getObj();
                            user.setPassword(encodedPWD);
                            UserManager.getInstance().saveUser(user);
                            // Set before finish so the caller's onActivityResult receives
                            // RESULT_OK. LoginMiddleActivity closes itself on that result for
                            // request code 100.
                            setResult(RESULT_OK);
                            finish();
                            // finish only schedules the close, so this activity can still start
                            // VipActivity. With fromBuy true, getIsVip() 0 opens the VIP screen
                            // and getIsVip() 1 does not.
                            if(fromBuy&&user.getIsVip()==0){
                                Intent intent = new Intent(LoginActivity.this, VipActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            if(TextUtils.isEmpty(s.getMsg())){
                                showErrorTip(topBar, "网络异常，请重试！");
                            }else{
                                showErrorTip(topBar, s.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hideLoading();
                        showErrorTip(topBar, "登录失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens the screen for a result with request code 100, the code LoginMiddleActivity checks
     * for.
     */
    public static void start(Activity activity, boolean isBuy) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isBuy",isBuy);
        activity.startActivityForResult(intent, 100);
    }

    IWXAPI wxApi;

}
