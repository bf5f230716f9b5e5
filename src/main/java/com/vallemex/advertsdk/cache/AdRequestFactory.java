/*
 * Each builder returns a new object. The two build overloads share fill, so an ad-id body carries
 * the same type, slot and space as a plain slot body.
 */
package com.vallemex.advertsdk.cache;

/**
 * Builds the bodies the SDK posts: the device info for init, the session of an impression and
 * the slot or ad-id request of a container.
 */
public class AdRequestFactory {

    public static DeviceInfo createDeviceInfo(String key) {
        DeviceInfo info = new DeviceInfo();
        info.key = key;
        info.brand = DeviceInfo.getBrand();
        info.model = DeviceInfo.getModel();
        return info;
    }

    public static PostParams createSessionRequest(AdData ad) {
        PostParams params = new PostParams();
        params.id = ad.id;
        params.sid = ad.adModel.sid;
        // An ad that has no status yet gets a null uuid instead of a NullPointerException.
        params.uuid = ad.adStatus == null ? null : ad.adStatus.getUuid();
        return params;
    }

    public static SlotRequestBody build(int type, int slot, String space) {
        return fill(new SlotRequestBody(), type, slot, space);
    }

    /**
     * Boxed parameters let a caller pass null for any of the ad-id fields.
     */
    public static AdIdRequestBody build(Long adId, Boolean enableCache, Integer width, Integer height, int type, int slot, String space) {
        AdIdRequestBody body = fill(new AdIdRequestBody(), type, slot, space);
        body.adId = adId;
        body.enableCache = enableCache;
        body.width = width;
        body.height = height;
        return body;
    }

    /**
     * Generic in the body type, so it returns the same subclass it was given and build can set the
     * ad-id fields without a cast.
     */
    private static <B extends SlotRequestBody> B fill(B body, int type, int slot, String space) {
        body.type = type;
        body.slot = slot;
        body.space = space;
        return body;
    }
}
