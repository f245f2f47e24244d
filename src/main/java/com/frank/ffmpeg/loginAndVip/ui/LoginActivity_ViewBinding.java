package com.frank.ffmpeg.loginAndVip.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.b;
import butterknife.internal.c;

import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginActivity_ViewBinding implements Unbinder {
    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.account = c.c(source, R.id.et_account, "field 'account'", EditText.class);
        target.password = c.c(source, R.id.et_pass, "field 'password'", EditText.class);
        target.agree = c.c(source, R.id.agree, "field 'agree'", ImageView.class);
        View view;
        view = c.b(source, R.id.login, "method 'loginAction'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.loginAction(p0);
            }
        });
        view = c.b(source, R.id.userRule, "method 'loginAction'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.loginAction(p0);
            }
        });
        view = c.b(source, R.id.privateRule, "method 'loginAction'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.loginAction(p0);
            }
        });
        view = c.b(source, R.id.agreeLayout, "method 'loginAction'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.loginAction(p0);
            }
        });
    }
}
