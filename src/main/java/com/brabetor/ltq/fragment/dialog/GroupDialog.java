package com.brabetor.ltq.fragment.dialog;

/**
 * A dialog over groups of items, such as the seasons of a series and their episodes.
 */
public abstract class GroupDialog extends BaseDialog {
}
