/*
 * An exception that carries an ErrorCode and an int detail, which is -1 when none is given;
 * toString shows only the error code, not the detail or any message.
 */
package com.prirevik.greedforglory.client;

import com.prirevik.greedforglory.dc.support.errors.ErrorCode;

public class GameException extends Exception {
    private static final long serialVersionUID = 1;
    private final int detail;
    private final ErrorCode errorCode;

    public GameException(ErrorCode sErrorCode) {
        this.errorCode = sErrorCode;
        this.detail = -1;
    }

    public GameException(ErrorCode sErrorCode, int detail2) {
        this.errorCode = sErrorCode;
        this.detail = detail2;
    }

    @Override
    public String toString() {
        // Calls toString on the code, so a GameException built with a null code throws here.
        return "ClientErrorCodeException : " + this.errorCode.toString();
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    public int getDetail() {
        return this.detail;
    }
}
