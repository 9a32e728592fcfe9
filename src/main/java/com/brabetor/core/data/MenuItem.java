package com.brabetor.core.data;

/**
 * A row of a menu screen (catch-up categories, catch-up days): its id and the title shown.
 * model.CategoryItem implements it.
 */
public interface MenuItem {
    int getId();

    @org.jetbrains.annotations.NotNull
    String getTitle();
}
