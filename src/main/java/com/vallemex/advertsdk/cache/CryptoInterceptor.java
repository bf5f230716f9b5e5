/*
 * OkHttp interceptor that, depending on three request header flags, encrypts the request body
 * symmetrically or with the hybrid scheme, gzips it, and decrypts successful responses. Requests
 * with none of the flags pass through untouched. Encryption runs before gzip, so a request with
 * both flags carries compressed ciphertext. Responses are decrypted only when an encryption flag
 * was set: with the primary key for the symmetric flag and the secondary key for the hybrid flag.
 * The decrypted text then replaces the response body.
 */
package com.vallemex.advertsdk.cache;

import android.util.Log;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSource;

public class CryptoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        RequestBody body;
        byte[] encrypted;
        Request request = chain.request();
        boolean aesEncrypted = StringDecryptor.decrypt("", "").equals(request.header(StringDecryptor.decrypt("", "")));
        boolean hybridEncrypted = StringDecryptor.decrypt("", "").equals(request.header(StringDecryptor.decrypt("", "")));
        boolean gzipped = StringDecryptor.decrypt("", "").equals(request.header(StringDecryptor.decrypt("", "")));
        DebugLogger.info(StringDecryptor.decrypt("", "") + request.url());
        if (!aesEncrypted && !hybridEncrypted && !gzipped) {
            return chain.proceed(request);
        }
        try {
            // A flagged request with no body is sent without encryption. The encrypted body keeps
            // the original content type.
            if ((aesEncrypted || hybridEncrypted) && (body = request.body()) != null) {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                byte[] readByteArray = buffer.readByteArray();
                DebugLogger.info(StringDecryptor.decrypt("", "") + new String(readByteArray));
                if (aesEncrypted) {
                    encrypted = CryptoUtils.aesEncrypt(readByteArray);
                } else {
                    encrypted = CryptoUtils.hybridEncrypt(readByteArray);
                }
                request = request.newBuilder().method(request.method(), RequestBody.create(body.contentType(), encrypted)).build();
            }
            if (gzipped) {
                // Wraps whatever body is current, so when encryption also applied, the ciphertext
                // is what gets compressed.
                request = request.newBuilder().method(request.method(), new GzipRequestBody(request.body())).build();
            }
            HttpUrl url = request.url();
            Response proceed = chain.proceed(request);
            // Error responses, and requests that were only gzipped, are returned without
            // decryption.
            if (!proceed.isSuccessful() || (!aesEncrypted && !hybridEncrypted)) {
                return proceed;
            }
            ResponseBody body2 = proceed.body();
            if (body2 == null) {
                DebugLogger.debug(StringDecryptor.decrypt("", ""));
                return proceed;
            }
            BufferedSource source = body2.source();
            // Buffers the entire response body in memory before reading it.
            source.request(Long.MAX_VALUE);
            MediaType contentType = body2.contentType();
            byte[] bArr = new byte[0];
            try {
                bArr = source.readByteArray();
            } catch (Exception e) {
                // Closes the source before rethrowing, since the failed body will not be consumed
                // anywhere else.
                Util.closeQuietly(source);
                throw e;
            }
            DebugLogger.debug(StringDecryptor.decrypt("", "") + url);
            DebugLogger.debug(StringDecryptor.decrypt("", ""));
            byte[] decrypt;
            if (aesEncrypted) {
                DebugLogger.debug(StringDecryptor.decrypt("", ""));
                decrypt = CryptoUtils.aesDecrypt(bArr);
            } else {
                DebugLogger.debug(StringDecryptor.decrypt("", ""));
                decrypt = CryptoUtils.aesDecryptWithSecondKey(bArr);
            }
            // The decrypted bytes are decoded with the platform charset and trimmed, which drops
            // leading and trailing characters up to and including space.
            Response build = proceed.newBuilder().body(ResponseBody.create(contentType, new String(decrypt).trim())).build();
            String str = new String(decrypt);
            // Bodies over 3500 characters are logged in two halves. For example, 5000 characters
            // are logged as indices 0–2499 and then 2500–4999.
            if (str.length() > 3500) {
                DebugLogger.info(StringDecryptor.decrypt("", "") + request.url() + StringDecryptor.decrypt("", "") + str.substring(0, str.length() / 2));
                DebugLogger.info(StringDecryptor.decrypt("", "") + request.url() + StringDecryptor.decrypt("", "") + str.substring(str.length() / 2, str.length()));
            } else {
                DebugLogger.info(StringDecryptor.decrypt("", "") + request.url() + StringDecryptor.decrypt("", "") + new String(decrypt));
            }
            return build;
        } catch (IOException e) {
            DebugLogger.debug(Log.getStackTraceString(e));
            throw e;
        } catch (Exception e2) {
            DebugLogger.debug(Log.getStackTraceString(e2));
            throw new IOException(e2);
        }
    }
}
