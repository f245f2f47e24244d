/*
 * Shows the about screen; init titles the top bar, makes its back button close the screen and
 * fills in the version label.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.frank.ffmpeg.base.BaseActivity;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 关于我们
 */
@SuppressLint("all")
public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @BindView(R.id.tvKefu)
    TextView tvKefu;

    @BindView(R.id.tvDesc)
    TextView tvDesc;


    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        // The version shown is a fixed literal, so it changes only when this line is edited, not
        // with the app's build settings.
        tvVersion.setText("V1.2.2");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

}
