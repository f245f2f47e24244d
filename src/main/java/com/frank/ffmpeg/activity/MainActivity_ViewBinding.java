/*
 * Wires MainActivity to its layout in the way ButterKnife bindings do. The banner container is
 * looked up and assigned to its field. Each of the eight tool tiles and the settings icon gets a
 * DebouncingOnClickListener that calls onViewClick. The tiles are looked up only for their clicks
 * and are stored in no field, so the activity tells them apart by view id alone. A missing view
 * makes the lookup throw with the quoted description, and unbind is empty.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lucky.audioedit.R;

public class MainActivity_ViewBinding implements Unbinder {
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    View view;
    // One local is reused for each lookup. Each listener calls target rather than the local view,
    // so reassigning view does not change earlier listeners.
    view = Utils.findRequiredView(source, R.id.iv1, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.iv2, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.iv3, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.iv4, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.iv5, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.iv6, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.iv7, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.iv8, "method 'onViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    // The settings icon shares the same handler, and onViewClick checks for it first.
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onViewClick'");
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
