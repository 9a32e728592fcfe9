package com.brabetor.ltq.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.sltv.sliptv.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * A question with a title, a message and two answers: the negative button on the left, the
 * positive one on the right. Each hands the dialog and its DialogInterface button to its listener.
 */
public final class ConfirmDialog extends BaseDialog {
    @NotNull
    private String title = "";
    @NotNull
    private String message = "";
    @Nullable
    private String positiveText;
    @Nullable
    private Function2<? super DialogInterface, ? super Integer, Unit> positiveListener;
    @Nullable
    private String negativeText;
    @Nullable
    private DialogInterface.OnClickListener negativeListener;

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_info, container, false);
        ((TextView) view.findViewById(R.id.dialogTitle)).setText(this.title);
        ((TextView) view.findViewById(R.id.dialogMessage)).setText(this.message);
        ViewGroup row = (ViewGroup) view.findViewById(R.id.dialogButtons);
        if (this.negativeText != null) {
            addButton(row, this.negativeText, false, new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (negativeListener != null) {
                        negativeListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }
        if (this.positiveText != null) {
            addButton(row, this.positiveText, true, new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (positiveListener != null) {
                        positiveListener.invoke(getDialog(), DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }
        return view;
    }

    public static final class Builder {
        private final FragmentManager fragmentManager;
        private final ConfirmDialog dialog = new ConfirmDialog();

        public Builder(@NotNull FragmentManager fragmentManager) {
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
            this.fragmentManager = fragmentManager;
        }

        @NotNull
        public final Builder setTitle(@NotNull String title) {
            this.dialog.title = title;
            return this;
        }

        @NotNull
        public final Builder setMessage(@NotNull String message) {
            this.dialog.message = message;
            return this;
        }

        @NotNull
        public final Builder setCancelable(boolean cancelable) {
            this.dialog.setCancelable(cancelable);
            return this;
        }

        @NotNull
        public final Builder setNegativeButton(@NotNull String text, @Nullable DialogInterface.OnClickListener listener) {
            this.dialog.negativeText = text;
            this.dialog.negativeListener = listener;
            return this;
        }

        @NotNull
        public final Builder setPositiveButton(@NotNull String text, @Nullable Function2<? super DialogInterface, ? super Integer, Unit> listener) {
            this.dialog.positiveText = text;
            this.dialog.positiveListener = listener;
            return this;
        }

        @NotNull
        public final ConfirmDialog show() {
            this.dialog.show(this.fragmentManager, "ConfirmDialog");
            return this.dialog;
        }
    }
}
