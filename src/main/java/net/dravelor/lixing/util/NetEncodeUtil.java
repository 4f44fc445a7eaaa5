package net.dravelor.lixing.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Signing fields sent with every request and socket message: timeStamp (seconds), randomStr and
 * signature, a hex digest over both and a key.
 */
public class NetEncodeUtil {

    // Key of the maps made by getEncodeMap, the same one the repositories sign their uploads with.
    private static final String KEY = "YOUR_SIGN_TOKEN";

    /**
     * 62 letters and digits; 16 picks give the random string.
     */
    private static final String CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int RANDOM_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The current time in seconds since the epoch.
     */
    public static String getDate() {
        // Integer division drops the milliseconds. Example: 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * A fresh random string of letters and digits.
     */
    public static String getRandom() {
        StringBuilder sb = new StringBuilder(RANDOM_LENGTH);
        for (int i = 0; i < RANDOM_LENGTH; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Upper-case MD5 hex of the three values sorted and joined, so their order does not matter.
     */
    public static String getSignature(String timeStamp, String randomStr, String key) {
        String[] parts = {timeStamp, randomStr, key};
        // Natural String order, so the receiver must sort and join the same way. Example: "b",
        // "a", "c" join as "abc".
        Arrays.sort(parts);
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask and %02X give two upper-case digits per byte: 32 characters for MD5's
                // 16 bytes.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new request map holding timeStamp, randomStr and their signature; callers add their own
     * fields to it.
     */
    public static HashMap<String, String> getEncodeMap() {
        // Read once, so the map and the signature carry the same values.
        String timeStamp = getDate();
        String randomStr = getRandom();
        HashMap<String, String> map = new HashMap<>();
        map.put("timeStamp", timeStamp);
        map.put("randomStr", randomStr);
        map.put("signature", getSignature(timeStamp, randomStr, KEY));
        return map;
    }
}
