/*
 * Holds the outcome of an asynchronous call as either a value or a Throwable, and is built only
 * through the success and error factories. Callers check isSuccess, then read getData or getError.
 * Each nested callback interface forwards SimpleCallBack.call to its own method, so code written
 * against either method name can be passed wherever a SimpleCallBack is taken.
 */
package com.fenrerel.mindmeeting.utils;

/**
 * Outcome of an asynchronous call: either data or the error that stopped it.
 */
public class Result<T> {
    private final T data;
    private final Throwable error;

    private Result(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    public static <T> Result<T> success(T data) {
        return new Result<>(data, null);
    }

    public static <T> Result<T> error(Throwable error) {
        return new Result<>(null, error);
    }

    /**
     * Success is judged by the error alone, so success(null) still counts as a success, and its
     * getData returns null.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }

    public String getErrorMessage() {
        return error == null ? null : error.getMessage();
    }

    /**
     * Callback form taking requestCallBack; usable wherever a SimpleCallBack is expected.
     */
    public interface callBack<T> extends SimpleCallBack<T> {
        void requestCallBack(Result<T> result);

        /**
         * Because call is forwarded here, an implementation supplies only requestCallBack, so a
         * lambda fits.
         */
        @Override
        default void call(Result<T> result) {
            requestCallBack(result);
        }
    }

    /**
     * Callback form taking onResult; usable wherever a SimpleCallBack is expected.
     */
    public interface OnCallback<T> extends SimpleCallBack<T> {
        void onResult(Result<T> result);

        @Override
        default void call(Result<T> result) {
            onResult(result);
        }
    }
}
