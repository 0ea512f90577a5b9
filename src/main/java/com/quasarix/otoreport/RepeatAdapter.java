/*
 * Binds a list of labels to TextView rows and reports clicks to a listener with the position,
 * label and view. The selected index is stored here and applied as the view's selected state on
 * each bind.
 */
package com.quasarix.otoreport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The repeat choices of the schedule form; the chosen one is drawn selected.
 */
public class RepeatAdapter extends RecyclerView.Adapter<RepeatAdapter.ViewHolder> {
    private final ArrayList labels;
    private final OnItemClickListener listener;
    /**
     * Starts at 100, which marks no row as selected as long as there are at most 100 labels.
     */
    private int selectedPosition = 100;

    public interface OnItemClickListener {
        void onItemClick(int position, String label, View v);
    }

    public RepeatAdapter(ArrayList labels, OnItemClickListener listener) {
        this.labels = labels;
        this.listener = listener;
    }

    /**
     * A position outside the labels (100) marks none.
     */
    public void setSelectedPosition(int position) {
        // Only stores the index; rows already on screen change their look when they are bound
        // again.
        selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_repeat, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String label = (String) labels.get(position);
        holder.label.setText(label);
        // The selected state lets the row's drawables show the chosen label differently.
        holder.label.setSelected(position == selectedPosition);
        // The position is read at click time because rows may have moved since binding; the label
        // is the one captured when the row was bound.
        holder.label.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), label, v));
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        ViewHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
