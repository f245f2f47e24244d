/*
 * Lets a signed-in user change their password. The old password, a new one and its confirmation
 * are checked on the device, then both passwords are sent encoded to the server's password-update
 * endpoint. The username is read from UserManager, so a user must already be stored there. A
 * success reply replaces the stored user and closes the screen; any other reply shows the server's
 * message.
 */
package com.frank.ffmpeg.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.user.PasswordEncoder;
import com.frank.ffmpeg.user.UserManager;
import com.frank.ffmpeg.base.BaseActivity;
import com.frank.ffmpeg.loginAndVip.model.ApiModel;
import com.frank.ffmpeg.loginAndVip.model.User;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

@SuppressLint("NonConstantResourceId")
public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.et_pass)
    EditText password;
    @BindView(R.id.et_pass1)
    EditText password1;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.et_pass2)
    EditText password2;

    /**
     * Closes the screen without sending anything; init wires it to the top bar's back button.
     */
    private void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void init() {
        topBar.setTitle("修改密码");
        topBar.addLeftBackImageButton().setOnClickListener(v ->onBackClick(v));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_changepasswordactivity;
    }


    /**
     * Checks stop at the first failure, in this order: old password empty, new password empty, new
     * password under 6 characters, confirmation not equal to the new one. A new password "abc12"
     * (5 characters) is refused before any request.
     */
    @OnClick({R.id.edit})
    public void editAction(View view) {
        String oldPSW = password.getText().toString();
        String newPSW = password1.getText().toString();
        String confPSW = password2.getText().toString();
        if (oldPSW.isEmpty()) {
            showWarningTip(view, "请输入旧密码");
            return;
        } else if (newPSW.isEmpty()) {
            showWarningTip(view, "请输入新密码");
            return;
        } else if (newPSW.length() < 6) {
            showWarningTip(view, "新密码的长度不能少于6个字符");
            return;
        } else if (!confPSW.equals(newPSW)) {
            showWarningTip(view, "密码不一致");
            return;
        }
        showLoading("请稍后...");
        // Kept so that the value sent to the server is also the one stored on the returned user.
        String encodedPWD = PasswordEncoder.encode(newPSW);
        RxHttpFormParam request = RxHttp.postForm("api/updatePswOnNew");
        request.add("appid", "YOUR_SERVER_APP_ID");
        request.add("username", UserManager.getInstance().getUser().getUsername());
        request.add("oldPsw", PasswordEncoder.encode(oldPSW));
        request.add("newPsw", encodedPWD);
        request.toObservable(ApiModel.class).to(RxLife.to(this))
                .subscribe(new DisposableObserver<ApiModel>() {
                    @Override
                    public void onNext(@NonNull ApiModel s) {
                        hideLoading();
                        // Only code 200 counts as success. Any other code shows the server
                        // message, or a generic network-error text when that message is empty.
                        if (s.getCode() == 200) {
                            Toast.makeText(ChangePasswordActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
                            User user = s.getObj();
                            // The saved user carries the locally encoded new password rather than
                            // whatever password the server returned.
                            user.setPassword(encodedPWD);
                            UserManager.getInstance().saveUser(user);
                            finish();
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
                        showErrorTip(view, "密码修改失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
