package com.vallemex.advertsdk.cache;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.net.ConnectException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RemoteReporter {

    public static final Gson gson = new Gson();

    public static class InstanceHolder {
        public static final RemoteReporter INSTANCE = new RemoteReporter();
    }

    public static void sendToHandler(String dataUrl, String data) {
        synchronized (RemoteReporter.class) {
            if (dataUrl.contains(UrlConfig.getDataUrl())) {
                DebugLogger.error(StringDecryptor.decrypt("", ""));

                AdReportCache reportCache = AdReportCache.InstanceHolder.INSTANCE;
                DebugLogger.error(StringDecryptor.decrypt("", "") + data);
                if (!TextUtils.isEmpty(data)) {
                    Message message = Message.obtain();
                    message.what = 275;
                    message.obj = data;
                    reportCache.handler.sendMessage(message);
                }
            }
        }
    }

    public synchronized void saveEvent(String key, String val, String ext1, String ext2, String ext3) {
        ReportEvent event = new ReportEvent();
        event.setKey(key);
        event.setVal(val);
        event.setExt1(ext1);
        event.setExt2(ext2);
        event.setExt3(ext3);
        event.setDtime(AppState.getElapsedTime());

        AdReportCache.InstanceHolder.INSTANCE.postPayload(gson.toJson(event));
    }

    public static synchronized void uploadReport(final String data) {
        final String dataUrl = UrlConfig.getDataUrl();

        DebugLogger.debug(StringDecryptor.decrypt("", "") + data);

        String content = StringDecryptor.decrypt("", "") + data;
        HttpClient client = new HttpClient();
        client.requestBuilder.url(dataUrl);
        RequestBody body = RequestBody.create(MediaType.parse(StringDecryptor.decrypt(
                "", "")), content);
        client.requestBuilder.post(body);
        client.requestBuilder.addHeader(HttpClient.headerName, StringDecryptor.decrypt("", ""));
        client.build()
                .enqueue(new TextCallback() {
                    @Override
                    public void onSuccess(String data2) {
                        DebugLogger.debug(StringDecryptor.decrypt("", "") + data2);
                        if (TextUtils.isEmpty(data2)) {
                            sendToHandler(dataUrl, data);
                        } else {
                            try {
                                ApiResponse resp = gson.fromJson(data2, ApiResponse.class);
                                if (resp != null && resp.code == 0) {
                                    DebugLogger.error(StringDecryptor.decrypt("", "") + data2);
                                } else {
                                    sendToHandler(dataUrl, data);
                                }
                            } catch (Exception ex) {
                                sendToHandler(dataUrl, data);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Call call, final Exception ex) {
                        LogWriter.getInstance().logException(
                                StringDecryptor.decrypt("", ""), ex);

                        DebugLogger.debug(StringDecryptor.decrypt("", "")
                                + Log.getStackTraceString(ex));
                        sendToHandler(dataUrl, data);

                        if (ex instanceof ConnectException) {
                            UrlConfig.setDataUrl(null);
                        }
                    }
                });
    }
}
