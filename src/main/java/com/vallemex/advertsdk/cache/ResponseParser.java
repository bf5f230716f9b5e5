package com.vallemex.advertsdk.cache;

import android.os.SystemClock;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ResponseParser<T> extends HttpCallback<T> {
    public Type responseType = resolveType(getClass());

    public static Type resolveType(Class<?> clazz) {
        Type parent = clazz.getGenericSuperclass();
        if (parent instanceof Class) {
            throw new RuntimeException(StringDecryptor.decrypt("", ""));
        } else {
            ParameterizedType args = (ParameterizedType) parent;
            Type type = $Gson$Preconditions.checkNotNull($Gson$Types.newParameterizedTypeWithOwner(null,
                    ApiResponse.class, args.getActualTypeArguments()[0]));
            Type canonical = $Gson$Types.canonicalize(type);
            // Same steps a TypeToken performs on its type
            $Gson$Types.getRawType(canonical);
            canonical.hashCode();
            return canonical;
        }
    }

    @Override
    public T parseResponse(Call call, Response response) throws IOException {
        // 将 ResponseBody 转为 String .
        String body = new String(response.body().bytes(), StandardCharsets.UTF_8);

        // log
        DebugLogger.debug(call.request().url().toString() + StringDecryptor.decrypt("", "") + body);

        // 使用Gson将 String 转为 对应的ApiResponse .
        ApiResponse<T> result = RemoteReporter.gson.fromJson(body, responseType);
        if (ConfigProvider.getInstance().config != null) {
            AppState.elapsedBase = result.time;
            AppState.elapsedStart = SystemClock.elapsedRealtime();
        }

        // 若code不为200,说明服务器接口发生异常,直接抛异常即可.
        if (result.code != 200) {
            throw new SilentException(StringDecryptor.decrypt("", "") + result.code + StringDecryptor.decrypt("", "") + result.msg);
        } else {
            // 获得 data.
            return result.data;
        }
    }
}
