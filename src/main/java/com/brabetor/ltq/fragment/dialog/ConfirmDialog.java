/*
 * Builds a two-answer question dialog on top of InfoDialog's builder. The Builder hands
 * InfoDialog.Builder a new ConfirmDialog and its tag, then adds the buttons through the base's
 * addNegativeButton and addPositiveButton. Both setters return the builder, so calls can be
 * chained.
 */
package com.brabetor.ltq.fragment.dialog;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A question with a title, a message and two answers: an InfoDialog, shown under the tag
 * "ConfirmDialog", whose negative answer may take a DialogInterface.OnClickListener.
 */
public final class ConfirmDialog extends InfoDialog {

    public static final class Builder extends InfoDialog.Builder {

        public Builder(@NotNull FragmentManager fragmentManager) {
            // Each Builder makes its own new ConfirmDialog, so one builder sets up one dialog.
            super(fragmentManager, new ConfirmDialog(), "ConfirmDialog");
        }

        @NotNull
        public final Builder setNegativeButton(@NotNull String text, @Nullable final DialogInterface.OnClickListener listener) {
            addNegativeButton(text, new Function2<DialogInterface, Integer, Unit>() {
                @Override
                public Unit invoke(DialogInterface dialog, Integer which) {
                    // A null listener is allowed: the negative button is still added, and clicking
                    // it just returns Unit.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    return Unit.INSTANCE;
                }
            });
            return this;
        }

        @NotNull
        public final Builder setPositiveButton(@NotNull String text, @NotNull Function2<? super DialogInterface, ? super Integer, Unit> listener) {
            addPositiveButton(text, listener);
            return this;
        }
    }
}
