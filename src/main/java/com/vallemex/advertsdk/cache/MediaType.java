package com.vallemex.advertsdk.cache;

/**
 * The kind of an ad's resource; getType() matches CachedResource.type.
 */
public enum MediaType {
    /**
     * Codes are explicit, so reordering the constants does not change getType().
     */
    IMAGE(1), VIDEO(2);

    private final int type;

    MediaType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
