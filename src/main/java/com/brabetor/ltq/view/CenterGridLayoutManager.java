package com.brabetor.ltq.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

/**
 * A GridLayoutManager that scrolls a focused cell's row to the middle of the grid.
 */
public class CenterGridLayoutManager extends GridLayoutManager {
    public CenterGridLayoutManager(@NotNull Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean requestChildRectangleOnScreen(@NotNull RecyclerView parent, @NotNull View child, @NotNull Rect rect, boolean immediate, boolean focusedChildVisible) {
        return scrollToCenter(parent, child, getOrientation() == HORIZONTAL, immediate);
    }

    // Scrolls the parent by the distance between the child's centre and its own centre. Returns
    // whether it scrolled.
    static boolean scrollToCenter(RecyclerView parent, View child, boolean horizontal, boolean immediate) {
        int dx = 0;
        int dy = 0;
        if (horizontal) {
            int center = (parent.getPaddingLeft() + parent.getWidth() - parent.getPaddingRight()) / 2;
            dx = (child.getLeft() + child.getRight()) / 2 - center;
        } else {
            int center = (parent.getPaddingTop() + parent.getHeight() - parent.getPaddingBottom()) / 2;
            dy = (child.getTop() + child.getBottom()) / 2 - center;
        }
        if (dx == 0 && dy == 0) {
            return false;
        }
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return true;
    }
}
