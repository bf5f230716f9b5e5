/*
 * Interface with no methods; ConfigProvider holds one in its callback field.
 */
package com.vallemex.advertsdk.cache;

public interface ConfigCallback {
}
