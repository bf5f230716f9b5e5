/*
 * Wraps one AdModel with its id and copies of its duration and click settings from adModel.conf,
 * which must be non-null; the copied settings stay writable, while adModel and id are final.
 */
package com.vallemex.advertsdk.cache;

public class AdData {
    public final AdModel adModel;
    public final long id;
    public int totalDuration;
    public int forcedDuration;
    public int clickTrigger;
    public AdResponse triggerConf;
    public AdRecord adStatus;

    public AdData(AdModel adModel) {
        this.adModel = adModel;
        this.id = adModel.id;
        this.totalDuration = adModel.conf.totalDuration;
        this.forcedDuration = adModel.conf.forcedDuration;
        this.clickTrigger = adModel.conf.clickTrigger;
        this.triggerConf = adModel.triggerConf;
    }
}
