/*
 * Adds throttled click listeners to views that drop clicks arriving within a time window of the
 * last accepted one. Both singleClick overloads replace the view's click listener. They share one
 * last-click timestamp, stored as a view tag under a fixed key through the two tag helpers.
 */
package com.frank.ffmpeg.util.click

import android.view.View
import android.widget.Checkable

fun <T : View> T.getLastClickTime(): Long {
    val t = this.getTag(1766613352)
    // Returns 0 when no Long is stored, so a first click always passes the window check.
    return if (t is Long) t else 0
}

fun <T : View> T.setLastClickTime(time: Long) {
    this.setTag(1766613352, time)
}

fun <T : View> T.singleClick(
    time: Long = 200,
    block: (T) -> Unit
) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // The window counts from the last accepted click. With time 200, clicks at 1000, 1150 and
        // 1201 ms run, skip and run. Checkable views bypass the check so every toggle is
        // delivered.
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            block(this)
        }
    }
}

fun <T : View> T.singleClick(
    onClickListener: View.OnClickListener,
    time: Long = 200
) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - getLastClickTime() > time || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            onClickListener.onClick(this)
        }
    }

}
