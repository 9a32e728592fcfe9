package com.brabetor.ltq.download;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Response;

/**
 * Raised for an HTTP reply whose status is not 2xx. The reply stays readable, so callers can tell
 * the codes apart.
 */
public final class HttpErrorException extends Exception {
    @NotNull
    private final Response response;

    public HttpErrorException(@NotNull Response response) {
        super("HTTP " + response.code());
        Intrinsics.checkParameterIsNotNull(response, "response");
        this.response = response;
    }

    @NotNull
    public final Response getResponse() {
        return this.response;
    }
}
