package com.brabetor.ltq.download;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Spaces the items of a list or grid: each item gets half the spacing on every side, so two
 * neighbours stand a whole spacing apart. The vertical spacing defaults to the horizontal one.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public SpacingItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    // Bit 1 of the mask marks that the caller left "vertical" at its default.
    public SpacingItemDecoration(int horizontal, int vertical, int mask, DefaultConstructorMarker marker) {
        this(horizontal, (mask & 2) != 0 ? horizontal : vertical);
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(outRect, "outRect");
        outRect.set(this.horizontal / 2, this.vertical / 2, this.horizontal / 2, this.vertical / 2);
    }
}
