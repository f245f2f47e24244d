/*
 * Connects LoginActivity's layout to the activity. The constructor stores the top bar, the account
 * field, the password field and the agreement icon on the activity. It then attaches a click
 * listener to each of four views, and every one of them calls loginAction. Because one handler
 * serves all four, loginAction tells them apart by the clicked view's id.
 */
package com.frank.ffmpeg.loginAndVip.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginActivity_ViewBinding implements Unbinder {
    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        // Each lookup throws if the id is absent or the view has another type, so the layout must
        // contain every bound id.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'account'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'password'", EditText.class);
        target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.login, "method 'loginAction'");
        // The debouncing listener ignores a further tap on any bound view until the main thread
        // has handled the current one. This stops a quick double tap on login from starting two
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.userRule, "method 'loginAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.privateRule, "method 'loginAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.agreeLayout, "method 'loginAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginAction(p0);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
