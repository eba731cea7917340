package app.ad.net;

import java.math.BigInteger;
import java.security.MessageDigest;

public class FileNameUtils {

    /** MD5 of the UTF-8 text, 32 lower-case hex digits. */
    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
