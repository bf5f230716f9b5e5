package com.vallemex.advertsdk.cache;

import android.text.TextUtils;

public class UrlConfig {
    // Decoded at class load; results are not kept
    static {
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
    }

    public static String buildUrl(String action) {
        StringBuilder url = new StringBuilder();
        if (TextUtils.isEmpty(hostUrl)) {
            PrefsStore prefsStore = PrefsStore.getInstance();
            String prefKey = StringDecryptor.decrypt("", "");
            Environment environment;
            if (StringDecryptor.decrypt("", "").equals(StringDecryptor.decrypt("", ""))) {
                environment = Environment.PROD;
            } else {
                PrefsStore envStore = PrefsStore.getInstance();
                String envKey = StringDecryptor.decrypt("", "");
                String savedEnvironment = envStore.prefs.getString(envKey, null);
                environment = TextUtils.isEmpty(savedEnvironment) ? Environment.getEnvironment(StringDecryptor.decrypt("", ""))
                        : Environment.getEnvironment(savedEnvironment);
            }
            String host = environment.getHost();
            hostUrl = prefsStore.prefs.getString(prefKey, host);
            if (!hostUrl.startsWith(StringDecryptor.decrypt("", "")) && !hostUrl.startsWith(StringDecryptor.decrypt("", ""))) {
                hostUrl = StringDecryptor.decrypt("", "") + hostUrl;
            }
        }
        return url.append(hostUrl).append(action).toString();
    }

    public static String hostUrl;

    public static void setHostUrl(String hostUrl) {
        PrefsStore.getInstance().putString(StringDecryptor.decrypt("", ""), hostUrl, false);
        UrlConfig.hostUrl = hostUrl == null || hostUrl.startsWith(StringDecryptor.decrypt("", "")) || hostUrl.startsWith(StringDecryptor.decrypt("", "")) ? hostUrl : StringDecryptor.decrypt("", "") + hostUrl;
    }

    public static String dataUrl;

    public static String getDataUrl() {
        if (TextUtils.isEmpty(dataUrl)) {
            PrefsStore prefsStore = PrefsStore.getInstance();
            String prefKey = StringDecryptor.decrypt("", "");
            String defUrl = StringDecryptor.decrypt("", "");
            dataUrl = prefsStore.prefs.getString(prefKey, defUrl);
            if (!dataUrl.startsWith(StringDecryptor.decrypt("", "")) && !dataUrl.startsWith(StringDecryptor.decrypt("", ""))) {
                dataUrl = StringDecryptor.decrypt("", "") + dataUrl;
            }
        }
        return dataUrl;
    }

    public static void setDataUrl(String dataUrl) {
        PrefsStore.getInstance().putString(StringDecryptor.decrypt("", ""), dataUrl, false);
        UrlConfig.dataUrl = dataUrl == null || dataUrl.startsWith(StringDecryptor.decrypt("", "")) || dataUrl.startsWith(StringDecryptor.decrypt("", "")) ? dataUrl : StringDecryptor.decrypt("", "") + dataUrl;
    }

}
