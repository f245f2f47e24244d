/*
 * Binds AudioConcatActivity's top bar, list and banner fields by id, and sends clicks on ivPlay
 * and btnExport to onViewClick, which tells them apart by view id. Each lookup is required, so a
 * layout missing one of these ids fails at bind time.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lucky.audioedit.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AudioConcatActivity_ViewBinding implements Unbinder {
    @UiThread
    public AudioConcatActivity_ViewBinding(final AudioConcatActivity activity, View source) {
        activity.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        activity.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        activity.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        View view;
        // The play button is looked up only to attach the listener; no field keeps it.
        view = Utils.findRequiredView(source, R.id.ivPlay, "method 'onViewClick'");
        // Butterknife's debouncing listener ignores a click that comes right after another, so a
        // quick double tap runs onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClick(v);
            }
        });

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
