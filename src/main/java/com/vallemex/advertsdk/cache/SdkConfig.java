package com.vallemex.advertsdk.cache;

public class SdkConfig {

    public static final String payload;

    static {
        StringDecryptor.decrypt("", "");
        payload = StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("", "");
        StringDecryptor.decrypt("",
                "");
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 2)
            return new byte[0];
        hex = hex.toLowerCase();
        byte[] digest = new byte[hex.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            String byteString = hex.substring(2 * i, 2 * i + 2);
            int byteValue = Integer.parseInt(byteString, 16);
            digest[i] = (byte) (byteValue & 0xFF);
        }
        return digest;
    }

}
