/*
 * Wires SettingActivity to its layout: it sets the top bar field and gives each of the five rows a
 * listener that forwards to onViewClick, which then switches on the view id.
 * DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast double
 * tap does not open a screen twice.
 */
package com.frank.ffmpeg.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity_ViewBinding implements Unbinder {
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    // One local variable is reused for all five rows; each listener captures target, not view, so
    // reusing it does not change which method a click reaches.
    View view;
    // findRequiredView throws when the id is absent, so every id listed in SettingActivity's
    // @OnClick must exist in setting_ui.
    view = Utils.findRequiredView(source, R.id.userCenter, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.vipCenter, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.privacyPolicy, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.userAgreement, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
