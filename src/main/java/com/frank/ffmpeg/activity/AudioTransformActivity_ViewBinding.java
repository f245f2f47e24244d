/*
 * Connects AudioTransformActivity to its inflated layout in the way ButterKnife bindings do. The
 * constructor looks up each required view by id and assigns it to the activity's field.
 * ButterKnife's Utils throws with the quoted field description if a view is missing or of the
 * wrong type. The four format labels, the play button and the export button each get a
 * DebouncingOnClickListener that forwards to onViewClick, which branches on the view id. The
 * export button is wired only for clicks and is stored in no field. unbind is empty, so the fields
 * keep their views.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frank.ffmpeg.view.SeekBarAutoPlay;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AudioTransformActivity_ViewBinding implements Unbinder {
  @UiThread
  public AudioTransformActivity_ViewBinding(final AudioTransformActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tvAudioName, "field 'tvAudioName'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tvPlayTime, "field 'tvPlayTime'", TextView.class);
    // One local is reused for every clickable view. The same lookup supplies both the field value,
    // through castView, and the view that receives the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.tvMp3, "field 'tvMp3' and method 'onViewClick'");
    target.tvMp3 = Utils.castView(view, R.id.tvMp3, "field 'tvMp3'", TextView.class);
    // Each listener calls target rather than the local view, so reassigning view for the next
    // lookup leaves earlier listeners unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.tvWav, "field 'tvWav' and method 'onViewClick'");
    target.tvWav = Utils.castView(view, R.id.tvWav, "field 'tvWav'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.tvM4a, "field 'tvM4a' and method 'onViewClick'");
    target.tvM4a = Utils.castView(view, R.id.tvM4a, "field 'tvM4a'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    view = Utils.findRequiredView(source, R.id.tvAac, "field 'tvAac' and method 'onViewClick'");
    target.tvAac = Utils.castView(view, R.id.tvAac, "field 'tvAac'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBarAutoPlay.class);
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'onViewClick'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
    @Override
        public void doClick(View v) {
      target.onViewClick(v);
    }
    });
    // The banner container is only assigned, with no listener.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnExport, "method 'onViewClick'");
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
