/*
 * Connects a LoginMiddleActivity to its inflated layout. The constructor fills the top bar and
 * agreement image fields, then sends clicks from six views (WeChat, login, register, user rule,
 * privacy rule and agreement row) to the activity's single onClick, which must tell them apart by
 * view id. Every lookup is required, so the layout must already be inflated into source and must
 * contain each id with the matching widget type.
 */
package com.frank.ffmpeg.loginAndVip.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginMiddleActivity_ViewBinding implements Unbinder {
  @UiThread
  public LoginMiddleActivity_ViewBinding(final LoginMiddleActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", ImageView.class);
    // Each listener is ButterKnife's debouncing kind, so a rapid second tap is dropped instead of
    // starting the same action twice.
    Utils.findRequiredView(source, R.id.wechat, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.login, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.register, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.userRule, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.privateRule, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Utils.findRequiredView(source, R.id.agreeLayout, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Empty, so calling it leaves the fields set and the listeners attached.
   */
  @Override
  public void unbind() {
  }
}
