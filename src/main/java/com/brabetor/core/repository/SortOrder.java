package com.brabetor.core.repository;

/**
 * Orders of the movie and series grids: newest first, by name, by name backwards.
 */
public enum SortOrder {
    NEW_ON_TOP,
    A_TO_Z,
    Z_TO_A
}
