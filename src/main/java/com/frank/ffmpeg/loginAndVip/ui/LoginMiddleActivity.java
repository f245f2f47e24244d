/*
 * Entry screen for signing in. It either opens the account login or register screen, or runs a
 * WeChat sign-in chain. The chain runs: auth callback code, access-token request, user-info
 * request, then a register call that uses the openid as both username and password, falling back
 * to a login when the server answers code 1. The loading dialog shown at the token request stays
 * up across the chain until one of its steps hides it. A successful sign-in saves the user, closes
 * this screen, and may open the VIP screen when started for a purchase.
 */
package com.frank.ffmpeg.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.user.PasswordEncoder;
import com.frank.ffmpeg.user.UserManager;
import com.frank.ffmpeg.user.WechatAuthHelper;
import com.frank.ffmpeg.activity.PrivacyActivity;
import com.frank.ffmpeg.base.BaseActivity;
import com.frank.ffmpeg.loginAndVip.model.ApiModel;
import com.frank.ffmpeg.loginAndVip.model.User;
import com.frank.ffmpeg.loginAndVip.wechatpay.WechatLoginModel;
import com.frank.ffmpeg.loginAndVip.wechatpay.WechatUserInfo;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import com.lucky.audioedit.R;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

@SuppressLint("NonConstantResourceId")
public class LoginMiddleActivity extends BaseActivity {
    @BindView(R.id.agree)
    ImageView agree;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    /**
     * Copied from the "isBuy" extra in init. It is forwarded to the login and register screens and
     * checked after a WeChat sign-in.
     */
    private boolean fromBuy = false;

    private void onBackClick(View view) {
        LoginMiddleActivity.this.finish();
    }

    @Override
    protected void init() {
        fromBuy = getIntent().getBooleanExtra("isBuy", false);
        topBar.setTitle("登录");
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_middle_activity;
    }


    /**
     * LoginActivity.start uses request code 100 and sets RESULT_OK on success, so a completed
     * account login closes this screen too. A cancelled login leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== RESULT_OK&&requestCode==100){
            finish();
        }
    }

    /**
     * Only the WeChat button requires the agreement tick; the account login and register buttons
     * open their screens regardless.
     */
    @OnClick({R.id.wechat, R.id.login, R.id.register, R.id.userRule, R.id.privateRule, R.id.agreeLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                RegisterActivity.start(this, fromBuy);
                break;
            case R.id.login:
                LoginActivity.start(this, fromBuy);
                break;
            case R.id.wechat:
                if(!agree.isSelected()){
                    showWarningTip(topBar, "请阅读并勾选用户协议");
                    return;
                }
                // Registers the helper with the app id and installs the callback. Only onSuccess
                // continues the chain; fail and cancel just show a toast, and no loading dialog is
                // open yet on those paths.
                WechatAuthHelper.register(this, "YOUR_WECHAT_APP_ID");
                WechatAuthHelper.getInstance().setCallback(new WechatAuthHelper.Callback() {
                    @Override
                    public void onFail() {
                        Toast.makeText(mContext, "登录失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(mContext, "用户取消", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(String code) {
                        requestWechatToken(code);
                    }
                });
                break;
            case R.id.userRule:
                // As in LoginActivity, opening a rule page also sets the agreement flag.
                agree.setSelected(true);
                agree.setImageResource(R.mipmap.login_checkbox_sel);
                PrivacyActivity.start(this, 1);
                break;
            case R.id.privateRule:
                agree.setSelected(true);
                agree.setImageResource(R.mipmap.login_checkbox_sel);
                PrivacyActivity.start(this, 0);
                break;
            case R.id.agreeLayout:
                agree.setSelected(!agree.isSelected());
                if (agree.isSelected()) {
                    agree.setImageResource(R.mipmap.login_checkbox_sel);
                } else {
                    agree.setImageResource(R.mipmap.login_checkbox_nor);
                }
                break;
        }
    }

    // 请求微信 AccessToken
    private void requestWechatToken(String code) {
        // This dialog is closed by onTokenError, by onUserInfoError, by onUserInfoReceived on an
        // error code, or later by the register or login handlers.
        showLoading("正在登录...");
        // Exchanges the authorization code for a token at the WeChat base URL taken from App. The
        // app id, the secret and the code fill the three %s slots in that order.
        String url = String.format(
                App.getWechatUrl() + "sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET",
                code
        );
        // RxLife binds the subscription to this activity's lifecycle, so neither callback runs
        // after the activity is gone.
        RxHttp.get(url)
                .toObservable(WechatLoginModel.class)
                .to(RxLife.to(this))
                .subscribe(model -> onTokenReceived(model), error -> onTokenError(error));
    }

    // 请求微信用户信息
    private void requestWechatUserInfo(String openId, String token) {
        // The token and then the openid fill the two slots; lang is fixed to zh_CN.
        String url = String.format(
                App.getWechatUrl() + "sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
                token,
                openId
        );
        RxHttp.get(url)
                .toObservable(WechatUserInfo.class)
                .to(RxLife.to(this))
                .subscribe(userInfo -> onUserInfoReceived(userInfo), error -> onUserInfoError(error));
    }

    // 回调处理
    private void onTokenReceived(WechatLoginModel loginModel) {
        // Passes the openid and access token from the token reply to the user-info request,
        // leaving the loading dialog shown.
        requestWechatUserInfo(loginModel.openid, loginModel.access_token);
    }

    private void onTokenError(Throwable error) {
        hideLoading();
        Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
    }

    private void onUserInfoReceived(WechatUserInfo userInfo) {
        // A null or empty errcode counts as success. Any other value ends the chain with a toast.
        if (userInfo.errcode == null || userInfo.errcode.isEmpty()) {
            registerWechatUser(userInfo);
        } else {
            Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            hideLoading();
        }
    }

    private void onUserInfoError(Throwable error) {
        hideLoading();
        Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Same request as LoginActivity's login but with loginType "2". Here it is reached only from
     * the code 1 branch of registerWechatUser, with the openid passed as both username and
     * password.
     */
    private void doLogin(String username, String psw) {
        String encodedPWD = PasswordEncoder.encode(psw);
        RxHttpFormParam request = RxHttp.postForm("api/doLoginOnNew");
        request.add("appid", "YOUR_SERVER_APP_ID");
        request.add("username", username);
        request.add("pwd", encodedPWD);
        request.add("loginType", "2");
        request.add("appname", App.getContext().getString(R.string.app_name));
        request.add("packageName", App.getContext().getPackageName());
        request.toObservable(ApiModel.class).to(RxLife.to(this))
                .subscribe(new DisposableObserver<ApiModel>() {
                    @Override
                    public void onNext(@NonNull ApiModel s) {
                        hideLoading();
                        if (s.getCode() == 200) {
                            Toast.makeText(LoginMiddleActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            User user = s.getObj();
                            user.setPassword(encodedPWD);
                            UserManager.getInstance().saveUser(user);

                            // Unlike LoginActivity, no result is set before finishing; the
                            // optional VIP screen follows as there.
                            finish();
                            if(fromBuy&&user.getIsVip()==0){
                                Intent intent = new Intent(LoginMiddleActivity.this, VipActivity.class);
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


    private void registerWechatUser(WechatUserInfo wechatUser) {
        // The openid is both the username and, encoded, the password, so the code 1 fallback can
        // log in with the same pair. With openid "abc", this request sends username "abc";
        // doLogin("abc", "abc") then passes "abc" through the same encoder for its pwd.
        String encodedPWD = PasswordEncoder.encode(wechatUser.openid);
        RxHttpFormParam request = RxHttp.postForm("api/doRegisterOnNew");
        request.add("appid", "YOUR_SERVER_APP_ID");
        request.add("username", wechatUser.openid);
        request.add("pwd", encodedPWD);
        request.add("loginType", "2");
        request.add("nickName", wechatUser.nickname);
        request.add("appname", getString(R.string.app_name));
        request.add("packageName", App.getContext().getPackageName());
        request.toObservable(ApiModel.class).to(RxLife.to(this))
                .subscribe(new DisposableObserver<ApiModel>() {
                    @Override
                    public void onNext(@NonNull ApiModel s) {

                        // hideLoading runs in the 200 branch and the error branch but not for code
                        // 1. In that case the dialog stays up while doLogin runs, and doLogin's
                        // handlers hide it.
                        if (s.getCode() == 200) {
                            hideLoading();
                            Toast.makeText(LoginMiddleActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                            User user = s.getObj();
                            user.setPassword(encodedPWD);
                            UserManager.getInstance().saveUser(user);

                            finish();
                            if(fromBuy&&user.getIsVip()==0){
                                Intent intent = new Intent(LoginMiddleActivity.this, VipActivity.class);
                                startActivity(intent);
                            }
                        } else if(s.getCode() == 1){ // 返回码 1 时改为直接登录
                            doLogin(wechatUser.openid,wechatUser.openid);
                        }else{
                            hideLoading();
                            if(TextUtils.isEmpty(s.getMsg())){
                                showErrorTip(topBar, "网络异常，请重试！");
                            }else{
                                showErrorTip(topBar, s.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network or parse failure of the register call ends the chain with the
                        // generic network-error tip.
                        hideLoading();
                        showErrorTip(topBar, "网络异常，请重试！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Starts this screen without expecting a result; the flag is only passed along as the "isBuy"
     * extra.
     */
    public static void start(Context context, boolean isBuy) {
        Intent intent = new Intent(context, LoginMiddleActivity.class);
        intent.putExtra("isBuy", isBuy);
        context.startActivity(intent);
    }

}
