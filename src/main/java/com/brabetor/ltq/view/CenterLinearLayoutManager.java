package com.brabetor.ltq.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * A LinearLayoutManager that scrolls a focused row to the middle of the list, so D-pad browsing
 * keeps the selection centred.
 */
public class CenterLinearLayoutManager extends LinearLayoutManager {
    public CenterLinearLayoutManager(@NotNull Context context) {
        super(context);
    }

    public CenterLinearLayoutManager(@NotNull Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean requestChildRectangleOnScreen(@NotNull RecyclerView parent, @NotNull View child, @NotNull Rect rect, boolean immediate, boolean focusedChildVisible) {
        return CenterGridLayoutManager.scrollToCenter(parent, child, getOrientation() == HORIZONTAL, immediate);
    }
}
