/*
 * Another unchecked exception type that carries only a message.
 */
package com.vallemex.advertsdk.cache;

public class SilentException extends RuntimeException {
    public SilentException(String message) {
        super(message);
    }
}
