package com.brabetor.ltq.fragment.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sltv.sliptv.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A spinning progress indicator with a message, for work the user waits on.
 */
public final class ProgressDialog extends BaseDialog {
    @NotNull
    private String message = "";

    public ProgressDialog(boolean cancelable) {
        setCancelable(cancelable);
    }

    // Bit 0 of the mask marks that the caller left "cancelable" at its default (false).
    public ProgressDialog(boolean cancelable, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : cancelable);
    }

    public ProgressDialog() {
        this(false, 1, null);
    }

    /**
     * Sets the message, also on a dialog that is showing.
     */
    public final void setMessage(@NotNull String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        this.message = message;
        View view = getView();
        if (view != null) {
            ((TextView) view.findViewById(R.id.progressMessage)).setText(message);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_progress, container, false);
        ((TextView) view.findViewById(R.id.progressMessage)).setText(this.message);
        return view;
    }
}
