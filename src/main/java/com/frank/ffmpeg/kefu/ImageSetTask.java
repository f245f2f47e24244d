/*
 * Runnable that sets its bitmap on the target's ImageView; BitmapTarget hands it to View.post so
 * it runs on that view's thread.
 */
package com.frank.ffmpeg.kefu;

import android.graphics.Bitmap;

/**
 * 在UI线程设置图片
 */
class ImageSetTask implements Runnable {
    final BitmapTarget target;
    final Bitmap bitmap;

    ImageSetTask(BitmapTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        target.view.setImageBitmap(bitmap);
    }
}
