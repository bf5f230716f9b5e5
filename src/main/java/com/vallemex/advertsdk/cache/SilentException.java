package com.vallemex.advertsdk.cache;

public class SilentException extends RuntimeException {
    public SilentException(String message) {
        super(message);
    }

    public SilentException(String message, Throwable cause) {
        super(message, cause);
    }

    public SilentException(Throwable cause) {
        super(cause);
    }
}
