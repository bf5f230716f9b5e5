/*
 * Groups a list of report events under one scope string.
 */
package com.vallemex.advertsdk.cache;

import java.util.List;

public class ReportBatch {
    public List<ReportEvent> data;
    public String scope;

    public ReportBatch(List<ReportEvent> data, String scope) {
        this.data = data;
        this.scope = scope;
    }
}
