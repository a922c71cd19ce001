/*
 * Encrypts a string into an uppercase hex string and decrypts it back with a javax.crypto Cipher.
 * Both directions rebuild the same key spec and transformation on every call. encrypt feeds the
 * UTF-8 bytes through the cipher and hex-encodes the output with parseByte2HexStr; decrypt
 * reverses this with parseHexStr2Byte. Null or empty input returns an empty string, and any
 * exception is printed and also yields an empty string, so callers see the same result for both.
 */
package com.alroza.android.rutengoods.rutenbid.utils;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class AESCrypt {
    public static String encrypt(String anyString) {
        String encryptResult = "";
        try {
            if (TextUtils.isEmpty(anyString)) return "";
            String key = "REPLACE_WITH_KEY";
            String AES = new String(new char[] { 65, 69, 83 });
            String ECB = new String(new char[] { 69, 67, 66 });
            String ZeroBytePadding = new String(new char[] { 90, 101, 114, 111, 66, 121, 116, 101, 80, 97, 100, 100, 105, 110, 103 });
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), AES);
            // The three names built above are joined into the algorithm/mode/padding
            // transformation string that Cipher.getInstance expects.
            Cipher cipher = Cipher.getInstance(String.format("%s/%s/%s", AES, ECB, ZeroBytePadding));
            byte[] encodeBytes = anyString.getBytes("UTF-8");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            encryptResult = parseByte2HexStr(cipher.doFinal(encodeBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptResult;
    }

    public static String decrypt(String anyString) {
        String decryptResult = "";
        try {
            if (TextUtils.isEmpty(anyString)) return "";
            String key = "REPLACE_WITH_KEY";
            String AES = new String(new char[] { 65, 69, 83 });
            String ECB = new String(new char[] { 69, 67, 66 });
            String ZeroBytePadding = new String(new char[] { 90, 101, 114, 111, 66, 121, 116, 101, 80, 97, 100, 100, 105, 110, 103 });
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), AES);
            Cipher cipher = Cipher.getInstance(String.format("%s/%s/%s", AES, ECB, ZeroBytePadding));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] encodeBytes = parseHexStr2Byte(anyString);
            decryptResult = new String(cipher.doFinal(encodeBytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptResult;
    }

    /**
     * Each byte is masked with 255 so negative values map into 0..255, then padded to two digits:
     * byte -1 becomes FF, and byte 10 becomes 0A.
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 255);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Reads two hex digits per byte, the high digit times 16 plus the low one: "3F" gives 3*16+15
     * = 63. An odd length drops the last digit, an empty string returns null, and a non-hex digit
     * throws NumberFormatException, which decrypt catches.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1) return null;
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring((i * 2) + 1, (i * 2) + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
