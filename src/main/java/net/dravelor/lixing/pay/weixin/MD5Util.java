/*
 * Computes the MD5 digest of a string and returns it as lowercase hexadecimal. MD5Encode digests
 * the encoded text, then byteArrayToHexString turns each byte into two characters through
 * byteToHexString, so a successful result is 32 characters long.
 */
package net.dravelor.lixing.pay.weixin;

import java.security.MessageDigest;

public class MD5Util {
	  private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6",  
	            "7", "8", "9", "a", "b", "c", "d", "e", "f" };  
	    /** 
	     * 转换字节数组为16进制字串 
	     * @param b 字节数组 
	     * @return 16进制字串 
	     */  
	    private static String byteArrayToHexString(byte[] b) {  
	        StringBuffer resultSb = new StringBuffer();  
	        for (int i = 0; i < b.length; i++) {  
	            resultSb.append(byteToHexString(b[i]));  
	        }  
	        return resultSb.toString();  
	    }  
	    /** 
	     * 转换byte到16进制 
	     * @param b 要转换的byte 
	     * @return 16进制格式 
	     */  
	    private static String byteToHexString(byte b) {  
	        // Java bytes are signed, so negatives are shifted into 0..255 before splitting into
	        // nibbles; e.g. byte -1 becomes 255, giving "ff", and byte 10 gives "0a".
	        int n = b;  
	        if (n < 0)  
	            n += 256;  
	        int d1 = n / 16;  
	        int d2 = n % 16;  
	        return hexDigits[d1] + hexDigits[d2];  
	    }  
	    /** 
	     * MD5编码 
	     * @param origin 原始字符串 
	     * @return 经过MD5加密之后的结果 
	     */  
	    public static String MD5Encode(String origin, String charsetname) {  
	        String resultString = null;  
	        // Exceptions are swallowed: a null origin returns null, and a failure after the copy,
	        // such as an unknown charset name, returns origin's text unchanged.
	        try {  
	            resultString = new String(origin);  
	            MessageDigest md = MessageDigest.getInstance("MD5");  
	            // A null or empty charset name uses the platform default charset.
	            if (charsetname == null || "".equals(charsetname))  
	                resultString = byteArrayToHexString(md.digest(resultString.getBytes()));  
	            else  
	                resultString = byteArrayToHexString(md.digest(resultString.getBytes(charsetname)));  
	        } catch (Exception exception) {  
	        }  
	        return resultString;  
	    } 
}
