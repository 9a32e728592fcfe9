/*
 * Collects a dialog's title, message and buttons through Builder, which writes them straight into
 * the fields of one InfoDialog instance and then shows it through a FragmentManager. onCreateView
 * reads those fields when the view is inflated, so each Builder call must come before show to
 * appear. Each button is made from a DialogButton record, and a click calls that record's listener
 * with the fragment's Dialog and the record's which value.
 */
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

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * A dialog with a title, a message and any number of buttons, in the order they were added.
 * A button hands the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE to its
 * listener; the listener decides whether the dialog closes.
 */
public class InfoDialog extends BaseDialog {
    /**
     * Stays empty unless Builder.setTitle ran before the view was created.
     */
    @NotNull
    private String title = "";
    @NotNull
    private String message = "";
    /**
     * Builder appends to this list, so buttons appear in call order; two buttons of the same kind
     * are both shown.
     */
    private final List<DialogButton> buttons = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.dialog_info, container, false);
        ((TextView) view.findViewById(R.id.dialogTitle)).setText(this.title);
        ((TextView) view.findViewById(R.id.dialogMessage)).setText(this.message);
        // The container the loop below fills; with no buttons added it stays empty.
        ViewGroup row = (ViewGroup) view.findViewById(R.id.dialogButtons);
        for (final DialogButton button : this.buttons) {
            // The boolean is true only for BUTTON_POSITIVE entries, which lets addButton tell
            // positive from negative buttons.
            addButton(row, button.text, button.which == DialogInterface.BUTTON_POSITIVE, new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The listener gets the stored which value, DialogInterface.BUTTON_POSITIVE
                    // (-1) or BUTTON_NEGATIVE (-2), not the button's place in the row.
                    button.listener.invoke(InfoDialog.this.getDialog(), button.which);
                }
            });
        }
        return view;
    }

    /**
     * Immutable record of one button: its label, which kind it is and the listener to call.
     */
    static final class DialogButton {
        final String text;
        final int which;
        final Function2<? super DialogInterface, ? super Integer, Unit> listener;

        DialogButton(String text, int which, Function2<? super DialogInterface, ? super Integer, Unit> listener) {
            this.text = text;
            this.which = which;
            this.listener = listener;
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final InfoDialog dialog;
        private final String tag;

        /**
         * Uses a fresh InfoDialog and the fragment tag "InfoDialog".
         */
        public Builder(@NotNull FragmentManager fragmentManager) {
            this(fragmentManager, new InfoDialog(), "InfoDialog");
        }

        Builder(@NotNull FragmentManager fragmentManager, @NotNull InfoDialog dialog, @NotNull String tag) {
            // Only the manager is checked; dialog and tag are taken as given.
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
            this.fragmentManager = fragmentManager;
            this.dialog = dialog;
            this.tag = tag;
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
        public final Builder addPositiveButton(@NotNull String text, @NotNull Function2<? super DialogInterface, ? super Integer, Unit> listener) {
            this.dialog.buttons.add(new DialogButton(text, DialogInterface.BUTTON_POSITIVE, listener));
            return this;
        }

        @NotNull
        public final Builder addNegativeButton(@NotNull String text, @NotNull Function2<? super DialogInterface, ? super Integer, Unit> listener) {
            this.dialog.buttons.add(new DialogButton(text, DialogInterface.BUTTON_NEGATIVE, listener));
            return this;
        }

        @NotNull
        public final Builder setCancelable(boolean cancelable) {
            // Passed straight to the DialogFragment, so it holds from the moment the dialog is
            // shown.
            this.dialog.setCancelable(cancelable);
            return this;
        }

        @NotNull
        public final InfoDialog show() {
            // Returns the same instance the setters filled, so the caller can dismiss it later.
            this.dialog.show(this.fragmentManager, this.tag);
            return this.dialog;
        }
    }
}
