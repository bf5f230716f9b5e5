/*
 * Ad data for a video ad, holding an open file descriptor.
 */
package com.vallemex.advertsdk.cache;

import java.io.FileDescriptor;

public class VideoAdData extends AdData {
    public FileDescriptor videoFd;

    public VideoAdData(AdModel adModel) {
        super(adModel);
    }
}
