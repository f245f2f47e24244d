/*
 * Binds a list of label/value pairs to rows of a RecyclerView, each showing a text label and a
 * seek bar. onCreateViewHolder inflates a row, onBindViewHolder fills it from items at that
 * position, and drags by the user are forwarded to the listener with the row position and new
 * progress.
 */
package com.frank.ffmpeg.adapter

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.frank.ffmpeg.listener.OnSeeBarListener
import com.lucky.audioedit.R

/**
 * items may be null, which shows zero rows. Each pair's first must be a String and its second an
 * Int, or the casts in onBindViewHolder throw. maxValue is the upper bound of every seek bar.
 */
class EqualizerAdapter(private val context: Context, private val items: List<Pair<*, *>>?,
                       private val maxValue: Int, private val listener: OnSeeBarListener?): RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private val seekBars = ArrayList<SeekBar>()
    override fun getItemCount(): Int {
        return if (items!=null) items.size else 0
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(context).inflate(R.layout.adapter_equalizer, null)
        return EqualizerViewHolder(layout)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,  position: Int) {
        val viewHolder = holder as EqualizerViewHolder
        items?.let {
            val item = it[position]
            viewHolder.label.text = item.first as String
        }
        seekBars.add(viewHolder.seekBar)
        viewHolder.seekBar.max = maxValue
        // Progress is set in code, so any listener still attached from an earlier bind sees
        // fromUser false and reports nothing.
        viewHolder.seekBar.progress = items!![position].second as Int

        viewHolder.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged( seekbar: SeekBar,  progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    listener?.onProgress(position, progress)
                }
            }
            override fun onStartTrackingTouch(seekbar: SeekBar) {}
            override fun onStopTrackingTouch(seekbar: SeekBar) {}
        })
    }
    private class EqualizerViewHolder internal constructor( itemView: View) : RecyclerView.ViewHolder(itemView) {
        val seekBar: SeekBar = itemView.findViewById(R.id.bar_equalizer)
        val label: TextView = itemView.findViewById(R.id.txt_frequency)
    }
}
