/*
 * Report request body around one batch, plus app and device fields left null or 0 until assigned.
 */
package com.vallemex.advertsdk.cache;

import java.util.Collections;
import java.util.List;

public class ReportPayload {
    public List<ReportBatch> data;
    public Long appid;
    public Long did;
    public String cdid;
    public int osver;
    public Integer mver;

    public ReportPayload(ReportBatch batch) {
        this.data = Collections.singletonList(batch);
    }
}
