/*
 * Computes an HMAC-SHA1 of a text under a key and returns it as lowercase hex; both inputs are
 * encoded as UTF-8 first.
 */
package io.gitee.afucloud.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Description: HmacSHA1签名工具类 <br>
 */
public class SHA1Util {

    private static final String HMAC_SHA1 = "HmacSHA1";

    /**
     * 使用秘钥对文本做HmacSHA1签名
     *
     * @param text 待签名文本
     * @param key  签名秘钥
     * @return 小写十六进制签名串
     * @throws Exception
     */
    public static String hmacSha1Encrypt(String text, String key) throws Exception {
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1));
        // The 20-byte MAC becomes 40 hex characters.
        byte[] bytes = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));

        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // %02x keeps leading zeros, so byte 0x0a gives "0a", and a negative byte such as -1
            // gives "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
