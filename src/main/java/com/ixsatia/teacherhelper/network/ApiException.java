/*
 * Checked exception that carries a numeric error code with the wrapped cause; the no-argument form
 * leaves the code at 0.
 */
package com.ixsatia.teacherhelper.network;

public final class ApiException extends Exception {

    private int errorCode;

    public ApiException() {
    }

    public ApiException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
