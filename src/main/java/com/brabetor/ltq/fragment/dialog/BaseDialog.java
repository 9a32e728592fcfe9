package com.brabetor.ltq.fragment.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.sltv.sliptv.R;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the app's dialogs with a row of buttons: a BaseDialogFragment that adds the buttons.
 */
public class BaseDialog extends BaseDialogFragment {

    /**
     * Adds a button with this text to a dialog's button row; positive buttons are green, the
     * others red.
     */
    @NotNull
    protected final Button addButton(@NotNull ViewGroup row, @NotNull String text, boolean positive, @NotNull View.OnClickListener listener) {
        Button button = new Button(row.getContext());
        button.setText(text);
        @ColorRes int color = positive ? R.color.dialog_button : R.color.dialog_button_negative;
        button.setBackgroundColor(ContextCompat.getColor(row.getContext(), color));
        button.setTextColor(ContextCompat.getColor(row.getContext(), R.color.text));
        button.setOnClickListener(listener);
        row.addView(button);
        return button;
    }
}
