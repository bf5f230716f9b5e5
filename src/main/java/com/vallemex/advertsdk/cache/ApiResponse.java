package com.vallemex.advertsdk.cache;

import java.io.Serializable;

public class ApiResponse<T> implements Serializable {
    public int code = -1;
    public int type = -1;
    public String msg;
    public T data;
    public Long time;

    @Override
    public String toString() {
        return StringDecryptor.decrypt("", "") +
                code +
                StringDecryptor.decrypt("", "") +
                type +
                StringDecryptor.decrypt("", "") +
                msg + '\'' +
                StringDecryptor.decrypt("", "") +
                data +
                StringDecryptor.decrypt("", "") +
                time +
                '}';
    }
}
