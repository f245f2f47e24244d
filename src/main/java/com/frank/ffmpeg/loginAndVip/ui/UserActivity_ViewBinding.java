/*
 * Binds UserActivity's ten view fields to its inflated layout and routes clicks from continueVip,
 * changePassword, delAccount and loginOut to btnClick. A view that is both a field and a click
 * target is found once into a shared local, cast for the field, then given the listener; loginOut
 * is bound for clicks only and limitDayLayout as a field only.
 */
package com.frank.ffmpeg.loginAndVip.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class UserActivity_ViewBinding implements Unbinder {
  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", TextView.class);
    target.vipState = Utils.findRequiredViewAsType(source, R.id.vipState, "field 'vipState'", TextView.class);
    target.vipType = Utils.findRequiredViewAsType(source, R.id.vipType, "field 'vipType'", TextView.class);
    target.vipAvailableDays = Utils.findRequiredViewAsType(source, R.id.vipAvailableDays, "field 'vipAvailableDays'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.continueVip, "field 'continueVip' and method 'btnClick'");
    // castView fails if the found view is not a TextView, naming the field in its message; the
    // same View object then gets the listener.
    target.continueVip = Utils.castView(view, R.id.continueVip, "field 'continueVip'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.changePassword, "field 'changePassword' and method 'btnClick'");
    // The field is a plain View, so no cast is needed.
    target.changePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.limitDayLayout = Utils.findRequiredView(source, R.id.limitDayLayout, "field 'limitDayLayout'");
    view = Utils.findRequiredView(source, R.id.delAccount, "field 'delAccount' and method 'btnClick'");
    target.delAccount = Utils.castView(view, R.id.delAccount, "field 'delAccount'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    // Not kept in a field; this view only carries the click route.
    Utils.findRequiredView(source, R.id.loginOut, "method 'btnClick'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  /**
   * Empty, so fields and listeners stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
