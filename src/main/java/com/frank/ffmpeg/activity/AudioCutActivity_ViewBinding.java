/*
 * Binds AudioCutActivity's views by id into its fields and sends clicks on the play and export
 * buttons to onViewClick. Every lookup is required, so a layout missing any of these ids fails at
 * bind time with the field's name in the message.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.frank.ffmpeg.view.SeekBarAutoPlay;
import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AudioCutActivity_ViewBinding implements Unbinder {
    @UiThread
    public AudioCutActivity_ViewBinding(final AudioCutActivity activity, View source) {
        activity.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        activity.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBarAutoPlay.class);
        View view;
        // ivPlay is both kept in a field and clickable, so one lookup serves both: castView checks
        // its type, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onViewClick'");
        activity.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        // The debouncing listener ignores a click that follows right after another, so one double
        // tap cannot toggle play twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClick(v);
            }
        });

        activity.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tvPlayTime, "field 'tvPlayTime'", TextView.class);
        activity.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tvAudioName, "field 'tvAudioName'", TextView.class);
        activity.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        // Export is looked up only to attach the listener; no field keeps it.
        view = Utils.findRequiredView(source, R.id.btnExport, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // nothing is retained after binding
    }
}
