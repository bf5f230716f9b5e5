package com.vallemex.advertsdk.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    public DigestUtils() {
    }

    public static String hashString(String origin) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecryptor.decrypt("", ""));
            messageDigest.reset();
            messageDigest.update(origin.getBytes(StandardCharsets.UTF_8));
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String toHexString(byte[] digest) {
        StringBuilder builder = new StringBuilder();
        byte[] bytes = digest;
        int length = digest.length;

        for (int i = 0; i < length; ++i) {
            byte b = bytes[i];
            int value = b;
            if (b < 0) {
                value = b + 256;
            }

            if (value < 16) {
                builder.append(StringDecryptor.decrypt("", ""));
            }

            builder.append(Integer.toHexString(value));
        }

        return builder.toString();
    }

    public static String hashFile(File file) {
        byte[] digest = null;
        if (file != null) {
            DigestInputStream digestInputStream = null;

            try {
                FileInputStream fis = new FileInputStream(file);
                MessageDigest messageDigest = MessageDigest.getInstance(StringDecryptor.decrypt("", ""));
                DigestInputStream stream = new DigestInputStream(fis, messageDigest);
                digestInputStream = stream;
                byte[] buffer = new byte[262144];

                while (stream.read(buffer) > 0) {
                }

                digest = stream.getMessageDigest().digest();
            } catch (NoSuchAlgorithmException | IOException e) {
                e.printStackTrace();
            } finally {
                if (digestInputStream != null) {
                    try {
                        digestInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return digest == null ? null : toHexString(digest);
    }
}
