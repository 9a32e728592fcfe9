package com.brabetor.ltq.model;

/**
 * Mutable holder for a selected position and name, which start as index 0 and a null name; the
 * setters store any value unchecked, including a negative index or a null name.
 */
public final class SelectionState {
    private int selectedIndex;
    @org.jetbrains.annotations.Nullable
    private String selectedName;

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    @org.jetbrains.annotations.Nullable
    public final String getSelectedName() {
        return this.selectedName;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setSelectedName(@org.jetbrains.annotations.Nullable String selectedName) {
        this.selectedName = selectedName;
    }
}
