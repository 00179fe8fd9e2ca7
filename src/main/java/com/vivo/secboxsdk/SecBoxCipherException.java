package com.vivo.secboxsdk;

/** A failure of the SecBox cipher, with its error code (-1 bad input, -2 bad argument, -19.. packet and I/O errors). */
public class SecBoxCipherException extends Exception {
    /**
     * Kept apart from the message, which may be null when another exception is wrapped.
     */
    private final int errorCode;

    public SecBoxCipherException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public SecBoxCipherException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
