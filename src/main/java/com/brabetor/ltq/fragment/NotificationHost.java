package com.brabetor.ltq.fragment;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the notification a screen shows in its notification_item view (for example the
 * connection error) and binds it into that view.
 */
public interface NotificationHost {
    void bindNotificationView(@NotNull ConstraintLayout view);
}
