/*
 * Report reply; res is boxed, so it is null when absent.
 */
package com.vallemex.advertsdk.cache;

public class ReportResponse {
    public Boolean res;
}
