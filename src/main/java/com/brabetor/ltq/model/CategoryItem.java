package com.brabetor.ltq.model;

import com.brabetor.core.data.MenuItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable menu entry holding an id, a title and a count; the MenuItem interface exposes the id
 * and title, and getCount exposes the count.
 */
public final class CategoryItem implements MenuItem {
    /**
     * Stored as given, with no range check, so a negative count is kept.
     */
    private final int count;
    private final int itemId;
    @org.jetbrains.annotations.NotNull
    private final String title;

    public CategoryItem(int itemId, @org.jetbrains.annotations.NotNull String title, int count) {
        Intrinsics.checkParameterIsNotNull(title, "title");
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
    public CategoryItem(int itemId, String title, int count, int mask, DefaultConstructorMarker marker) {
        // With mask 4 and count 7 the count becomes 0; with mask 0 it stays 7; the marker argument
        // is not used.
        this(itemId, title, (mask & 4) != 0 ? 0 : count);
    }
}
