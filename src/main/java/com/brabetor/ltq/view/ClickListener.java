/*
 * Lets a Kotlin function stand in wherever Android expects a View.OnClickListener; the function is
 * fixed when built and runs on each click.
 */
package com.brabetor.ltq.view;

import android.view.View;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A View.OnClickListener that hands the clicked view to a Kotlin function.
 */
public final class ClickListener implements View.OnClickListener {
    private final Function1<? super View, Unit> function;

    public ClickListener(@NotNull Function1<? super View, Unit> function) {
        // A null function fails here, at construction, not at the first click.
        Intrinsics.checkParameterIsNotNull(function, "function");
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        this.function.invoke(view);
    }
}
