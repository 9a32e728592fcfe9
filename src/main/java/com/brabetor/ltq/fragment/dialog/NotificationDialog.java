/*
 * Shows one notification handed in through Companion.newInstance, which stores it and the open
 * callback on a new instance. onCreateView fills the title and the description, rendered from
 * HTML, and wires two buttons; both end by dismissing the dialog, and only Open calls the callback
 * first.
 */
package com.brabetor.ltq.fragment.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabetor.core.data.Notification;
import com.sltv.sliptv.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows one notification (title and HTML description). Open hands the notification to the
 * callback it was made with and closes; Close only closes.
 */
public final class NotificationDialog extends BaseDialog {
    public static final Companion Companion = new Companion(null);

    /**
     * Both fields are set only by newInstance; a dialog built another way shows the layout's own
     * text, and Open just closes it.
     */
    @Nullable
    private Notification notification;
    @Nullable
    private Function1<? super Notification, Unit> onOpen;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification, container, false);
        // Captured once so the click handler reports the same notification that was displayed.
        final Notification item = this.notification;
        if (item != null) {
            ((TextView) view.findViewById(R.id.dialogTitle)).setText(item.getTitle());
            // A null description becomes "", so Html.fromHtml always gets a string.
            String description = item.getDescription();
            ((TextView) view.findViewById(R.id.dialogMessage)).setText(Html.fromHtml(description != null ? description : ""));
        }
        // The callback runs before dismiss, so it runs while the dialog is still attached.
        view.findViewById(R.id.btnOpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1<? super Notification, Unit> callback = NotificationDialog.this.onOpen;
                if (callback != null && item != null) {
                    callback.invoke(item);
                }
                // Dismisses even when there was no callback or notification to report.
                NotificationDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NotificationDialog.this.dismiss();
            }
        });
        return view;
    }

    public static final class Companion {
        @NotNull
        public final NotificationDialog newInstance(@NotNull Notification notification, @NotNull Function1<? super Notification, Unit> onOpen) {
            Intrinsics.checkParameterIsNotNull(notification, "notification");
            Intrinsics.checkParameterIsNotNull(onOpen, "onOpen");
            NotificationDialog dialog = new NotificationDialog();
            dialog.notification = notification;
            dialog.onOpen = onOpen;
            return dialog;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
