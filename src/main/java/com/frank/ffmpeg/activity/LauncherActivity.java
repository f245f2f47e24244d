/*
 * Entry screen that decides where to go from the result of PrivacyDialog.showPrivacy. If the
 * dialog is shown, agreeing opens MainActivity and declining closes this screen; if nothing is
 * shown, MainActivity opens at once.
 */
package com.frank.ffmpeg.activity;

import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.frank.ffmpeg.base.BaseActivity;
import com.frank.ffmpeg.view.PrivacyDialog;
import com.lucky.audioedit.R;

/**
 * 启动页：首次启动先同意隐私政策，同意后进入首页，不同意则退出
 */
public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        boolean shown = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                goMain();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        });
        if (!shown) {
            goMain();
        }
    }

    private void goMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the launcher from the back stack, so Back from the main screen does
        // not return here.
        finish();
    }
}
