package com.brabetor.ltq.fragment.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the app's dialogs: a DialogFragment without a title bar, whose view is the dialog.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }
}
