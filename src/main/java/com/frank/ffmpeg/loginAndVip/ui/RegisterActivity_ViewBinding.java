/*
 * Connects RegisterActivity's fields to its inflated layout: the constructor fills the top bar,
 * the account box, both password boxes and the agreement image, then sends clicks from the
 * register button, both rule links and the agreement row to registerAction. Every lookup is
 * required, so the layout must contain each id with the matching widget type.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'account'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'password'", EditText.class);
    target.password1 = Utils.findRequiredViewAsType(source, R.id.et_pass1, "field 'password1'", EditText.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", ImageView.class);
    // Four debouncing listeners share one target method, and registerAction relies on the view id
    // to choose its branch.
    Utils.findRequiredView(source, R.id.register, "method 'registerAction'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerAction(v);
      }
    });
    Utils.findRequiredView(source, R.id.userRule, "method 'registerAction'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerAction(v);
      }
    });
    Utils.findRequiredView(source, R.id.privateRule, "method 'registerAction'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerAction(v);
      }
    });
    Utils.findRequiredView(source, R.id.agreeLayout, "method 'registerAction'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerAction(v);
      }
    });
  }

  /**
   * Empty, so unbinding leaves the fields and listeners in place.
   */
  @Override
  public void unbind() {
  }
}
