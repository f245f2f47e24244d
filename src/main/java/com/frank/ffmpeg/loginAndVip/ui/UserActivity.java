/*
 * Shows the personal center for the user stored in UserManager: init fills the account block, then
 * the VIP block. Buttons lead to renewing VIP, logging out, changing the password or deleting the
 * account; deletion passes through a confirmation dialog and then a form post. The VIP page opens
 * for a result with code 100, and a RESULT_OK for that code redraws only the VIP block from
 * whatever UserManager then holds.
 */
package com.frank.ffmpeg.loginAndVip.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.user.UserManager;
import com.frank.ffmpeg.user.VipTypeFormatter;
import com.frank.ffmpeg.base.BaseActivity;
import com.frank.ffmpeg.loginAndVip.model.AdConfigModel;
import com.frank.ffmpeg.loginAndVip.model.User;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 个人中心
 */
@SuppressLint("NonConstantResourceId")
public class UserActivity extends BaseActivity {
  @BindView(R.id.topbar)
  QMUITopBarLayout topBar;
  @BindView(R.id.username)
  TextView username;//账号
  @BindView(R.id.nick)
  TextView nick;
  @BindView(R.id.vipState)
  TextView vipState;
  @BindView(R.id.continueVip)
  TextView continueVip;
  @BindView(R.id.vipType)
  TextView vipType;
  @BindView(R.id.vipAvailableDays)
  TextView vipAvailableDays;
  @BindView(R.id.changePassword)
  View changePassword;
  @BindView(R.id.limitDayLayout)
  View limitDayLayout;
  @BindView(R.id.delAccount)
  ImageView delAccount;

  @Override
  protected int getLayoutId() {
    return R.layout.login_userinfoactivity;
  }

  @Override
  protected void init() {
    topBar.setTitle("个人中心");
    topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    showUserInfo();
    refreshVipInfo();
  }


  /**
   * Assumes a user is stored; loginType "1" shows the username and the password and delete
   * controls, and any other value, null included, shows the nickname and hides them.
   */
  private void showUserInfo() {
    User user = UserManager.getInstance().getUser();
    if ("1".equals(user.getLoginType())) {//账号密码登录
      username.setText(user.getUsername());
      nick.setText(user.getUsername());
      changePassword.setVisibility(View.VISIBLE);
      delAccount.setVisibility(View.VISIBLE);
    } else {//其他登录方式
      username.setText(user.getNickName());
      nick.setText(user.getNickName());
      changePassword.setVisibility(View.GONE);
      delAccount.setVisibility(View.GONE);
    }
  }

  /**
   * Membership comes from UserManager.isVip, while the permanent case is picked by vipType "0";
   * other types show vipDay, or hide the days row when vipDay is empty.
   */
  private void refreshVipInfo() {
    User user = UserManager.getInstance().getUser();
    if (UserManager.getInstance().isVip()) {//是会员用户
      continueVip.setVisibility(View.GONE);
      vipState.setText("已开通会员");
      vipType.setText(VipTypeFormatter.format(user.getVipType()));
      if ("0".equals(user.getVipType())) {//永久VIP
        // limitDayLayout visibility is not touched in this branch, so it keeps whatever state it
        // already had.
        vipAvailableDays.setText("长期");
      } else {
        if (TextUtils.isEmpty(user.getVipDay())) {
          limitDayLayout.setVisibility(View.GONE);
        } else {
          limitDayLayout.setVisibility(View.VISIBLE);
          vipAvailableDays.setText(user.getVipDay());
        }
      }
    } else {//非会员用户
      continueVip.setVisibility(View.VISIBLE);
      vipState.setText("未开通会员");
      vipType.setText("普通用户");
      vipAvailableDays.setText("0");
    }
  }

  @OnClick({R.id.continueVip, R.id.loginOut, R.id.changePassword, R.id.delAccount})
  public void btnClick(View v) {
    switch (v.getId()) {
      case R.id.continueVip:
        //继续开通
        Intent intent = new Intent(UserActivity.this, VipActivity.class);
        startActivityForResult(intent, 100);
        break;
      case R.id.loginOut:
        // The stored user is cleared before the page closes; the toast comes after finish, which
        // only schedules closing.
        UserManager.getInstance().logout();
        finish();
        Toast.makeText(UserActivity.this, "退出登录成功", Toast.LENGTH_SHORT).show();
        break;
      case R.id.changePassword:
        Intent intent1 = new Intent(UserActivity.this, ChangePasswordActivity.class);
        startActivity(intent1);
        break;
      case R.id.delAccount:
        showDeleteAccountDialog();
        break;
    }
  }


  private void showDeleteAccountDialog() {


    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
    // The whole warning text is set as the title; no separate message body is given.
    builder.setTitle(
        "1.注销账号不是退出登录，注销后不可恢复。\n" 
            + "2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n" 
            + "3.因您注销账号造成的会员权益损失，由用户个人承担。");
    builder.addAction("取消", (dialog, index) -> {
      dialog.dismiss();
    });
    // Only this second action leads to deletion; it closes the dialog first, then starts the
    // request.
    builder.addAction("注销", (dialog, index) -> {
      onDeleteConfirm(dialog, index);
    });
    builder.show();
  }

  private void onDeleteConfirm(QMUIDialog dialog, int index) {
    dialog.dismiss();
    deleteAccount();
  }

  private void deleteAccount() {
    showLoading("");
    RxHttpFormParam request =
        RxHttp.postForm("api/delAccount");
    
    // Sends the stored username and password as stored; for an account made on the register page
    // that password is the encoded form saved there.
    request.add("username", UserManager.getInstance().getUser().getUsername());
    request.add("appid", "YOUR_APP_ID");
    request.add("password", UserManager.getInstance().getUser().getPassword());
    // The reply is parsed as AdConfigModel and only its code is read: 200 logs out and closes the
    // page, while any other code or a transport error shows a retry toast and stays.
    request.toObservable(AdConfigModel.class).to(RxLife.to(this)).subscribe(new DisposableObserver<AdConfigModel>() {
      @Override
      public void onNext(AdConfigModel response) {
        hideLoading();
        if (response.getCode() == 200) {
          UserManager.getInstance().logout();
          showToast("注销成功");
          finish();
        } else {
          showToast("注销失败，请重试");
        }
      }

      @Override
      public void onError(Throwable e) {
        showToast("注销失败，请重试");
        hideLoading();
      }

      @Override
      public void onComplete() {

      }
    });

  }

  private void onBackClick(View v) {
    finish();
  }


  /**
   * Only request code 100 with RESULT_OK refreshes; a cancelled VIP page leaves the VIP block
   * unchanged.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 100:
          refreshVipInfo();
          break;
      }
    }
  }
}
