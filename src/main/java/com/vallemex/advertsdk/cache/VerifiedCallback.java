/*
 * Download callback with onVerified, which receives the downloaded file.
 */
package com.vallemex.advertsdk.cache;

import java.io.File;

public interface VerifiedCallback extends DownloadCallback {
    void onVerified(File file);
}
