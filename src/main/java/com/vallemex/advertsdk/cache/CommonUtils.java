package com.vallemex.advertsdk.cache;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils {
    public static final Charset ASCII = StandardCharsets.US_ASCII;

    public static String digest(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt("", ""));
            digest.update(key.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() == 1) hexString.append('0');
                hexString.append(shaHex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    /**
     * Deletes the contents of {@code dir}. Throws an IOException if any file could not be deleted, or if {@code dir} is not a readable directory.
     */
    public static void deleteRecursively(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) throw new IOException(StringDecryptor.decrypt("", "") + dir);

        for (File file : files) {
            if (file.isDirectory()) deleteRecursively(file);
            if (!file.delete()) throw new IOException(StringDecryptor.decrypt("", "") + file);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (RuntimeException rethrown) {
            throw rethrown;
        } catch (Exception ignored) {
        }
    }
}
