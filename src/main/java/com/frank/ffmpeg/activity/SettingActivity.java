/*
 * Settings screen that sends each row tap to a destination. The user row opens the profile when a
 * user is stored and the login flow otherwise, the VIP row opens the membership page, two rows
 * open PrivacyActivity with different modes, and the about row opens AboutActivity. Taps reach
 * onViewClick through the listeners set up in SettingActivity_ViewBinding.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.base.BaseActivity;
import com.frank.ffmpeg.loginAndVip.ui.LoginMiddleActivity;
import com.frank.ffmpeg.loginAndVip.ui.UserActivity;
import com.frank.ffmpeg.loginAndVip.ui.VipActivity;
import com.frank.ffmpeg.user.UserManager;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 设置
 */
@SuppressLint("NonConstantResourceId")
public class SettingActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("设置");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    @OnClick({R.id.userCenter, R.id.vipCenter, R.id.privacyPolicy, R.id.userAgreement, R.id.about})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.userCenter:
                // UserManager parses the stored user on every call, so this choice reflects the
                // latest login or logout.
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, UserActivity.class));
                } else {
                    LoginMiddleActivity.start(this, false);
                }
                break;
            case R.id.vipCenter:
                VipActivity.start(this);
                break;
            case R.id.privacyPolicy:
                // The privacy policy and the user agreement share PrivacyActivity; the int chooses
                // the document, 0 here and 1 for the agreement below.
                PrivacyActivity.start(this, 0);
                break;
            case R.id.userAgreement:
                PrivacyActivity.start(this, 1);
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }
}
