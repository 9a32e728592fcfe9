package com.brabetor.ltq.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.sltv.sliptv.R;

import org.jetbrains.annotations.NotNull;

/**
 * The app's popup menu: a PopupMenu anchored to a view, in the AppTheme.PopupMenu style.
 */
public class AppPopupMenu extends PopupMenu {
    public AppPopupMenu(@NotNull Context context, @NotNull View anchor) {
        super(new ContextThemeWrapper(context, R.style.AppTheme_PopupMenu), anchor);
    }
}
