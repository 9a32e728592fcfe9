package com.brabetor.ltq.moviedetail;

final class ErrorLogger<T> implements e.b.x.d_2<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    ErrorLogger() {
    }

    /**
     * Prints the stack trace and returns; the error is not rethrown.
     */
    @Override
    public final void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
