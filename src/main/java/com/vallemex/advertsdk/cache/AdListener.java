/*
 * Result callback of an ad load: onSuccess with the ad, or onFailure with the exception.
 */
package com.vallemex.advertsdk.cache;

public interface AdListener<T extends AdData> {
    void onSuccess(T ad);

    void onFailure(Exception e);
}
