/*
 * Receives a loaded Bitmap in b, posts an ImageSetTask to the view so the image is set there, and
 * then passes the bitmap to the optional listener on the calling thread. Load start and failure go
 * only to the listener, and a null view or null listener is skipped.
 */
package com.frank.ffmpeg.kefu;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.k.c;
import com.moor.imkf.listener.IMoorImageLoaderListener;

class BitmapTarget extends c<Bitmap> {

    /**
     * Read by ImageSetTask when it sets the bitmap.
     */
    final ImageView view;
    final IMoorImageLoaderListener listener;

    BitmapTarget(KefuImageLoader imageLoader, ImageView view, IMoorImageLoaderListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void b(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.l.b<? super Bitmap> transition) {
        if (view != null) {
            view.post(new ImageSetTask(this, resource));
        }
        if (listener != null) {
            listener.onLoadComplete(resource);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        if (listener != null) {
            listener.onLoadFailed(errorDrawable);
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        if (listener != null) {
            listener.onLoadStarted(placeholder);
        }
    }

    @Override
    public void h(@Nullable Drawable placeholder) {
    }
}
