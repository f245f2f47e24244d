/*
 * Shows a list of strings as buttons in a RecyclerView, turns the tapped button blue and reports
 * its position to a listener. lastClickPosition holds the previous tap so that row can be rebound,
 * and rebinding sets its text back to dark gray. A null list gives zero rows.
 */
package com.frank.ffmpeg.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.frank.ffmpeg.listener.OnItemClickListener;
import com.lucky.audioedit.R;

import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private OnItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first tap also asks row 0 to rebind.
     */
    private  int lastClickPosition;

    public HorizontalAdapter(List<String> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    private class ButtonViewHolder extends RecyclerView.ViewHolder {
        Button button;

        ButtonViewHolder(View view) {
            super(view);
            button = view.findViewById(R.id.btn_select);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ButtonViewHolder vh = (ButtonViewHolder) holder;
        vh.button.setText(items.get(position));
        // Every bind resets the colour, which is how the previously tapped button loses its blue
        // once notifyItemChanged rebinds it.
        vh.button.setTextColor(Color.DKGRAY);
        //点击事件
        if (itemClickListener != null) {
            // The click handler is attached only when a listener was given.
            vh.button.setOnClickListener((view) -> {
                //刷新上一次选择的item
                notifyItemChanged(lastClickPosition);
                Log.i("onBindViewHolder","lastClickPosition="+lastClickPosition);
                vh.button.setTextColor(Color.BLUE);
                //触发点击回调
                itemClickListener.onItemClick(vh.getAdapterPosition());
                //记录这次被点击的item
                lastClickPosition = vh.getAdapterPosition();
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ButtonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select, parent, false));
    }
}
