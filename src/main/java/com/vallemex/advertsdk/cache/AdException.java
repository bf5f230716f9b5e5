/*
 * Unchecked ad failure, built from a message, a message and a cause, or a cause alone.
 */
package com.vallemex.advertsdk.cache;

public class AdException extends RuntimeException {
    public AdException(String message) {
        super(message);
    }

    public AdException(String message, Throwable cause) {
        super(message, cause);
    }

    public AdException(Throwable cause) {
        super(cause);
    }
}
