/*
 * Implements the chat SDK's image loader with Glide requests built from the application context
 * supplied by YKFUtils. loadImage takes one of three paths. With nonThumb it fetches the url on a
 * new thread and reports the resulting File, or a failure, to the callback. With isGif the
 * ImageView goes straight into the request and the callback is never called. Otherwise the bitmap
 * goes to a BitmapTarget that fills the view and notifies the callback. Caller-given placeholder
 * and error drawables are used when non-null, otherwise SDK drawable resources.
 */
package com.frank.ffmpeg.kefu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.resource.bitmap.v;
import com.bumptech.glide.request.h_2;
import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

public class KefuImageLoader implements IMoorImageLoader {

    /**
     * Captured once at construction; loadImage returns at once when it is null.
     */
    private final Context appContext = YKFUtils.getInstance().getApplication();

    @Override
    public void clear(ImageView view) {
        com.bumptech.glide.b.t(appContext).l(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadImage(boolean isGif, boolean nonThumb, final String url, final ImageView mImageView,
                          int maxWidth, int maxHeight, float roundedValue, Drawable placeholderResId,
                          Drawable errorResId, final IMoorImageLoaderListener callback) {
        if (appContext == null) {
            return;
        }
        if (nonThumb) {
            // future.get blocks, so this path runs on its own thread, and the callback is invoked
            // on that thread rather than the view's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Future future = ((g_2) com.bumptech.glide.b.t(appContext)
                            .j()
                            .A0(url)
                            .h(R.drawable.ykfsdk_image_download_fail_icon))
                            .D0();
                    try {
                        // A failed or interrupted download is reported through onLoadFailed.
                        File file = (File) future.get();
                        if (callback != null) {
                            callback.onResourceReady(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onLoadFailed(null);
                        }
                    }
                }
            }).start();
            return;
        }

        com.bumptech.glide.request.a options = (h_2) new h_2().f().j();
        if (placeholderResId != null) {
            options.X(placeholderResId);
        } else {
            options.W(R.drawable.ykfsdk_kf_pic_thumb_bg);
        }
        if (errorResId != null) {
            options.i(errorResId);
        } else {
            options.h(R.drawable.ykfsdk_image_download_fail_icon);
        }
        // dp2px(roundedValue) is applied only for positive values, so zero or negative adds
        // nothing.
        if (roundedValue > 0) {
            options.a(h_2.m0(new v(MoorDensityUtil.dp2px(roundedValue))));
        }
        if (isGif) {
            options.e(com.bumptech.glide.load.engine.h_2.c);
            com.bumptech.glide.b.t(appContext).k().A0(url).a(options).x0(mImageView);
        } else {
            options.f();
            // Size limits apply only when both are non-zero: maxWidth 400 with maxHeight 0 sets no
            // limit at all.
            if (maxWidth != 0 && maxHeight != 0) {
                options.V(maxWidth, maxHeight);
            }
            // Only this branch passes the callback to a target, so load start, completion and
            // failure reach it here but not on the gif path.
            com.bumptech.glide.b.t(appContext).e().A0(url).a(options).u0(new BitmapTarget(this, mImageView, callback));
        }


    }

    @Override
    public void loadVideoImage(final String url, final ImageView mImageView, int width, int height, int second, float roundedValue, final IMoorImageLoaderListener callback) {

        // Fixed SDK drawables are used here; no caller-supplied placeholder or error drawable
        // applies.
        h_2 options = new h_2()
                .W(R.drawable.ykfsdk_kf_pic_thumb_bg).h(R.drawable.ykfsdk_image_download_fail_icon).j();
        ((g_2) com.bumptech.glide.b.t(appContext).r(url).k(second)).a(options).x0(mImageView);
    }
}
