/*
 * Byte-level helpers for request crypto: hex key parsing, symmetric encryption and decryption with
 * keys from ConfigProvider, and a hybrid scheme. Each call reads its key from the shared config,
 * so a key change takes effect on the next call. hybridEncrypt makes a fresh random session key
 * the size of the configured signKey and encrypts the data with it. It then encrypts the session
 * key with the configured public key and joins the two results.
 */
package com.vallemex.advertsdk.cache;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Parses pairs of hex digits. Null or fewer than two characters gives an empty array, and an
     * odd trailing digit is ignored, so "abc" gives the single byte 0xab. A non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 2) {
            return new byte[0];
        }
        String lowerCase = str.toLowerCase();
        byte[] bArr = new byte[(lowerCase.length() / 2)];
        for (int i = 0; i < bArr.length; i++) {
            int i2 = i * 2;
            bArr[i] = (byte) (Integer.parseInt(lowerCase.substring(i2, i2 + 2), 16) & 255);
        }
        return bArr;
    }

    /**
     * Decrypts with primaryKey. If that key parses to an empty array, SecretKeySpec throws
     * IllegalArgumentException.
     */
    public static byte[] aesDecrypt(byte[] bArr) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] hexToBytes = hexToBytes(ConfigProvider.getInstance().config.primaryKey);
        Cipher instance = Cipher.getInstance(StringDecryptor.decrypt("", ""));
        instance.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hexToBytes, StringDecryptor.decrypt("", "")));
        return instance.doFinal(bArr);
    }

    /**
     * Encrypting counterpart of aesDecrypt, reading the same primaryKey.
     */
    public static byte[] aesEncrypt(byte[] bArr) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] hexToBytes = hexToBytes(ConfigProvider.getInstance().config.primaryKey);
        Cipher instance = Cipher.getInstance(StringDecryptor.decrypt("", ""));
        instance.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hexToBytes, StringDecryptor.decrypt("", "")));
        return instance.doFinal(bArr);
    }

    // Result is the public-key encrypted session key followed by the symmetric ciphertext.
    public static byte[] hybridEncrypt(byte[] bArr) throws Exception {
        CryptoConfig cryptoConfig = ConfigProvider.getInstance().config;
        String hybridAesKey = cryptoConfig.signKey;
        // signKey sets only the session key length; its contents are never used. For example, 32
        // hex digits give a 16-byte key filled from SecureRandom.
        byte[] hexToBytes = new byte[hexToBytes(hybridAesKey).length];
        new SecureRandom().nextBytes(hexToBytes);
        Cipher instance = Cipher.getInstance(StringDecryptor.decrypt("", ""));
        instance.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hexToBytes, StringDecryptor.decrypt("", "")));
        byte[] doFinal = instance.doFinal(bArr);
        byte[] hexToBytes2 = hexToBytes;
        String rsaPublicKey = cryptoConfig.publicKey;
        RSAPublicKey rSAPublicKey;
        try {
            // The public key is read as Base64 X.509 data. A missing algorithm, a bad key spec and
            // a null key are each turned into a plain Exception.
            rSAPublicKey = (RSAPublicKey) KeyFactory.getInstance(StringDecryptor.decrypt("", "")).generatePublic(new X509EncodedKeySpec(Base64.decode(rsaPublicKey, Base64.DEFAULT)));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(StringDecryptor.decrypt("", ""));
        } catch (InvalidKeySpecException e) {
            throw new Exception(StringDecryptor.decrypt("", ""));
        } catch (NullPointerException e) {
            throw new Exception(StringDecryptor.decrypt("", ""));
        }
        Cipher instance2 = Cipher.getInstance(StringDecryptor.decrypt("", ""));
        instance2.init(Cipher.ENCRYPT_MODE, rSAPublicKey);
        byte[] doFinal2 = instance2.doFinal(hexToBytes2);
        if (doFinal == null) {
            throw new Exception(StringDecryptor.decrypt("", ""));
        }
        // No length prefix is written, so the boundary between the encrypted session key and the
        // ciphertext depends only on the encrypted key's size.
        byte[] bArr2 = new byte[(doFinal2.length + doFinal.length)];
        System.arraycopy(doFinal2, 0, bArr2, 0, doFinal2.length);
        System.arraycopy(doFinal, 0, bArr2, doFinal2.length, doFinal.length);
        return bArr2;
    }

    /**
     * Decrypts with secondaryKey. CryptoInterceptor uses it for responses to hybrid-encrypted
     * requests.
     */
    public static byte[] aesDecryptWithSecondKey(byte[] bArr) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] hexToBytes = hexToBytes(ConfigProvider.getInstance().config.secondaryKey);
        Cipher instance = Cipher.getInstance(StringDecryptor.decrypt("", ""));
        instance.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hexToBytes, StringDecryptor.decrypt("", "")));
        return instance.doFinal(bArr);
    }
}
