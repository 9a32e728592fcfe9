package com.brabetor.ltq.model;

import d.h.a.e.h_2;

import h.y.d.g_2;
import h.y.d.i_2;

/**
 * Immutable; getId() returns itemId and count keeps whatever value was passed.
 */
public final class CategoryItem implements h_2 {
    private final int count;
    private final int itemId;
    @org.jetbrains.annotations.NotNull
    private final String title;

    public CategoryItem(int itemId, @org.jetbrains.annotations.NotNull String title, int count) {
        i_2.b(title, "title");
        this.itemId = itemId;
        this.title = title;
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    @Override
    public int getId() {
        return this.itemId;
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public String getTitle() {
        return this.title;
    }

    // Default-arguments constructor: count falls back to 0 when bit 4 of the mask is set
    public CategoryItem(int itemId, String title, int count, int mask, g_2 marker) {
        // Mask 4 gives CategoryItem(7, "A", 9, 4, null) a count of 0, mask 0 keeps 9; marker is
        // ignored.
        this(itemId, title, (mask & 4) != 0 ? 0 : count);
    }
}
