/*
 * Starts the download and returns null at once; the result reaches the listener later, from
 * onVerified.
 */
package com.vallemex.advertsdk.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Downloads the video through FileCacheManager and hands the verified file's descriptor on.
 */
public class VideoLoader extends AdHolder<VideoAdData> {

    @Override
    public VideoAdData load(final AdModel request, final AdListener<AdData> listener) {
        FileCacheManager.getInstance().download(request.res.content, request.res.md5, new VerifiedCallback() {
            @Override
            public void onVerified(File file) {
                try {
                    VideoAdData data = new VideoAdData(request);
                    // The stream is left open because the descriptor is only valid while the
                    // stream that owns it is open; an IOException here goes to onFailure.
                    data.videoFd = new FileInputStream(file).getFD();
                    listener.onSuccess(data);
                } catch (IOException e) {
                    listener.onFailure(e);
                }
            }
        });
        return null;
    }
}
