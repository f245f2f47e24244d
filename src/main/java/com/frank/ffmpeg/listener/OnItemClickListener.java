/*
 * Callback that receives the adapter position of a tapped list item.
 */
package com.frank.ffmpeg.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
