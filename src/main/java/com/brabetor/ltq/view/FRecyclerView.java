package com.brabetor.ltq.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A RecyclerView that can select a row: setSelection scrolls to the position and gives its row
 * the focus once it is laid out.
 */
public class FRecyclerView extends RecyclerView {
    public FRecyclerView(@NotNull Context context) {
        super(context);
    }

    public FRecyclerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FRecyclerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setSelection(final int position) {
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public final void run() {
                RecyclerView.ViewHolder holder = findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            }
        });
    }
}
