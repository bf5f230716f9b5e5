/*
 * Unchecked exception that carries only a message.
 */
package com.vallemex.advertsdk.cache;

public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}
