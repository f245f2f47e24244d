/*
 * Runs the account registration screen: init reads whether the page was opened from the VIP flow,
 * and registerAction handles the register button and the agreement controls. Registration checks
 * the inputs and the agreement in order, posts the form with the encoded password, and on success
 * saves the returned user, returns RESULT_OK and may open the VIP page. The agree image's selected
 * state is the only record of consent, shared by the checkbox row, both rule links and the submit
 * check.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.App;
import com.frank.ffmpeg.user.PasswordEncoder;
import com.frank.ffmpeg.user.UserManager;
import com.frank.ffmpeg.activity.PrivacyActivity;
import com.frank.ffmpeg.base.BaseActivity;
import com.frank.ffmpeg.loginAndVip.model.ApiModel;
import com.frank.ffmpeg.loginAndVip.model.User;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 用户注册页面
 */
@SuppressLint("NonConstantResourceId")
public class RegisterActivity extends BaseActivity {
  @BindView(R.id.topbar)
  QMUITopBarLayout topBar;
  @BindView(R.id.et_account)
  EditText account;
  @BindView(R.id.et_pass)
  EditText password;
  @BindView(R.id.et_pass1)
  EditText password1;
  @BindView(R.id.agree)
  ImageView agree;
  /**
   * Read once in init from the "isBuy" extra that start puts; false when the extra is absent.
   */
  private boolean isBuy = false;//是点击VIP跳转过来的。

  @Override
  protected int getLayoutId() {
    return R.layout.login_registeractivity;
  }

  @Override
  protected void init() {
    isBuy = getIntent().getBooleanExtra("isBuy", false);
    topBar.setTitle("注册");
    topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
  }

  private void onBackClick(View v) {
    finish();
  }

  /**
   * One handler for four views, told apart by id; the register branch stops at the first failed
   * check, so a 5-character account shows only the length tip even if the passwords also differ.
   */
  @OnClick({R.id.register, R.id.userRule, R.id.privateRule, R.id.agreeLayout})
  public void registerAction(View v) {
    switch (v.getId()) {
      case R.id.register://注册
        String accountStr = account.getText().toString();
        String passwordStr = password.getText().toString();
        String password1Str = password1.getText().toString();
        if (accountStr.isEmpty()) {
          showTip(v, "请输入账号");
          return;
        }
        if (accountStr.length() < 6) {
          showTip(v, "账号的长度不能少于6个字符");
          return;
        }
        if (passwordStr.isEmpty()) {
          showTip(v, "请输入密码");
          return;
        }
        if (passwordStr.length() < 6) {
          showTip(v, "密码的长度不能少于6个字符");
          return;
        }
        // Checked after both length checks, so the confirmation only has to equal the password and
        // gets no length check of its own.
        if (!passwordStr.equals(password1Str)) {
          showTip(v, "密码不一致");
          return;
        }
        if (!agree.isSelected()) {
          showTip(topBar, "请阅读并勾选用户协议");
          return;
        }
        showLoading("请稍后...");
        // Encoded once and reused both as the form field and as the password stored with the saved
        // user.
        String encodedPass = PasswordEncoder.encode(passwordStr);
        RxHttpFormParam request =
            RxHttp.postForm("api/doRegisterOnNew");
        request.add("appid", "YOUR_APP_ID");
        request.add("username", accountStr);
        request.add("pwd", encodedPass);
        request.add("loginType", "1");
        request.add("appname", getString(R.string.app_name));
        request.add("packageName", App.getContext().getPackageName());
        // Bound to this activity's lifecycle through RxLife, so callbacks stop once the page is gone.
        request.toObservable(ApiModel.class).to(RxLife.to(this)).subscribe(new DisposableObserver<ApiModel>() {
          @Override
          public void onNext(ApiModel response) {
            hideLoading();
            // 200 means created; 1 means the name is taken; any other code shows the server
            // message, or a generic network tip when that message is empty.
            if (response.getCode() == 200) {
              Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
              User user = response.getObj();
              user.setPassword(encodedPass);
              UserManager.getInstance().saveUser(user);
              setResult(RESULT_OK);
              finish();
              // finish only schedules closing, so the VIP page can still start here; it opens only
              // when the page came from the VIP flow and the new user has isVip 0.
              if (isBuy && user.getIsVip() == 0) {//只有点击VIP到登录界面。注册、并登录成功后才执行。
                startActivity(new Intent(RegisterActivity.this, VipActivity.class));
              }
            } else if (response.getCode() == 1) {
              showErrorTip(v, "账号已存在");
            } else {
              if (TextUtils.isEmpty(response.getMsg())) {
                showErrorTip(v, "网络异常，请重试！");
              } else {
                showErrorTip(v, response.getMsg());
              }
            }
          }

          @Override
          public void onError(Throwable e) {
            hideLoading();
            showErrorTip(v, "网络异常，请重试！");
          }

          @Override
          public void onComplete() {
          }
        });
        break;
      case R.id.userRule:
        // Opening either rule page counts as agreeing: the checkbox is forced on, not toggled.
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
        // Flips the selected state, then picks the image from the new state so picture and state
        // stay in step.
        agree.setSelected(!agree.isSelected());
        if (agree.isSelected()) {
          agree.setImageResource(R.mipmap.login_checkbox_sel);
        } else {
          agree.setImageResource(R.mipmap.login_checkbox_nor);
        }
        break;
    }
  }

  public static void start(Activity activity, boolean isBuy) {
    Intent starter = new Intent(activity, RegisterActivity.class);
    starter.putExtra("isBuy", isBuy);
    // Request code 100 lets the caller match the RESULT_OK set after a successful registration.
    activity.startActivityForResult(starter, 100);
  }
}
