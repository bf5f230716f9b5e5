package com.vallemex.advertsdk.cache;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * @描述:广告状态跟踪
 */

public class AdRecord implements Serializable {
    private int status = NotLoaded;
    private final String uuid = UUID.randomUUID().toString();
    static final int NotLoaded = -1;
    static final int Initialized = 1;
    static final int Loaded = 2;
    static final int Converted = 3;
    static final int Displayed = 4;
    static final int Failed = 5;
    static final int Finished = 6;
    static final int Closed = 7;
    static final int Terminated = 8;
    static final int Skipped = 9;
    static final int Triggered = 10;

    //状态时间
    private long initializeTm;
    private long fetchTm;
    private long convertTm;
    private long displayTm;
    private long failedTm;
    private long finishTm;
    private long closedTm;
    private long terminatedTm;
    private long skippedTm;
    private long triggeredTm;

    public AdRecord() {
    }

    public String getStateText() {
        switch (status) {
            case NotLoaded: {
                return StringDecryptor.decrypt("", "");
            }
            case Initialized: {
                return StringDecryptor.decrypt("", "");
            }
            case Loaded: {
                return StringDecryptor.decrypt("", "");
            }
            case Converted: {
                return StringDecryptor.decrypt("", "");
            }
            case Displayed: {
                return StringDecryptor.decrypt("", "");
            }
            case Failed: {
                return StringDecryptor.decrypt("", "");
            }
            case Finished: {
                return StringDecryptor.decrypt("", "");
            }
            case Closed: {
                return StringDecryptor.decrypt("", "");
            }
            case Terminated: {
                return StringDecryptor.decrypt("", "");
            }
            case Skipped: {
                return StringDecryptor.decrypt("", "");
            }
            case Triggered: {
                return StringDecryptor.decrypt("", "");
            }
        }
        return StringDecryptor.decrypt("", "");
    }

    public String getUuid() {
        return uuid;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAfterDisplay() {
        return status >= Displayed;
    }

    public boolean isBeforeDisplay() {
        return status <= Displayed;
    }

    public boolean isDisplay() {
        return status == Displayed;
    }

    public boolean isEnd() {
        return status > Displayed;
    }

    public boolean isNotDisplay() {
        return status < Displayed;
    }

    public boolean isFailedStatus() {
        return status == Failed;
    }

    public void initializeStatus() {
        status = Initialized;
        initializeTm = System.currentTimeMillis();
    }

    public void fetchStatus() {
        status = Loaded;
        fetchTm = System.currentTimeMillis();
    }

    public void convertStatus() {
        status = Converted;
        convertTm = System.currentTimeMillis();
    }

    public void displayStatus() {
        status = Displayed;
        displayTm = System.currentTimeMillis();
    }

    public void failedStatus() {
        status = Failed;
        failedTm = System.currentTimeMillis();
    }

    public void finishStatus() {
        status = Finished;
        finishTm = System.currentTimeMillis();
    }

    public void closeStatus() {
        status = Closed;
        closedTm = System.currentTimeMillis();
    }

    public void terminated() {
        status = Terminated;
        terminatedTm = System.currentTimeMillis();
    }

    public void skippedStatus() {
        status = Skipped;
        skippedTm = System.currentTimeMillis();
    }

    public void triggeredStatus() {
        status = Triggered;
        triggeredTm = System.currentTimeMillis();
    }

    public final String formatTime(String action, Long timestamp) {
        if (timestamp == null || timestamp == 0) return "";
        SimpleDateFormat loggingDateFormat = new SimpleDateFormat(StringDecryptor.decrypt("", ""), Locale.CHINA);
        return StringDecryptor.decrypt("", "") + action + StringDecryptor.decrypt("", "") + loggingDateFormat.format(timestamp);
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt("", "") + uuid + '\'' +
                formatTime(StringDecryptor.decrypt("", ""), initializeTm) +
                formatTime(StringDecryptor.decrypt("", ""), fetchTm) +
                formatTime(StringDecryptor.decrypt("", ""), convertTm) +
                formatTime(StringDecryptor.decrypt("", ""), displayTm) +
                formatTime(StringDecryptor.decrypt("", ""), failedTm) +
                formatTime(StringDecryptor.decrypt("", ""), finishTm) +
                formatTime(StringDecryptor.decrypt("", ""), closedTm) +
                formatTime(StringDecryptor.decrypt("", ""), terminatedTm) +
                formatTime(StringDecryptor.decrypt("", ""), skippedTm) +
                formatTime(StringDecryptor.decrypt("", ""), triggeredTm) +
                StringDecryptor.decrypt("", "") + getStateText() + '}';
    }

}
