/*
 * Builds MD5 digests as uppercase hex, plus an 8-character short form. md5Hex hashes the string's
 * platform-default-charset bytes and passes the 16-byte digest to bytesToHex, and shortMd5 samples
 * that 32-character result.
 */
package com.dianping.luban;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String shortMd5(String s){
        String midResult = md5Hex(s);
        // Keeps the characters at indexes 0, 4, …, 28, so "0123456789ABCDEF0123456789ABCDEF"
        // becomes "048C048C".
        if (midResult.length() == 32){ // 32位（128位）转8位（32位）
            char[] md5 = new char[8];
            int idx = 0;
            for (int i = 0;i < midResult.length();i++){
                if (i % 4 == 0){ //每四位取一次
                    md5[idx++] = midResult.charAt(i);
                }
            }
            String shortResult = new String(md5);
            return shortResult;
        }else{
            return midResult;
        }
    }

    public static String md5Hex(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null s throws NullPointerException here.
            md.update(s.getBytes());
            return bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        char[] chars = new char[bytes.length * 2]; // 每一个byte占据两个字符
        int cIdx = 0;

        for (byte b : bytes){
            int bInt = b & 0xff; // 和0xff做一次与运算（8个1），避免负数的问题，这样所有的数都是正数
            // For 0xA7, bInt is 167; the high nibble 10 maps to 'A' and the low nibble 7 maps to
            // '7', giving "A7".
            chars[cIdx++] = hexChars[bInt >>> 4]; // 右移4位，>>>是无符号移动
            chars[cIdx++] = hexChars[bInt & 0x0f]; // & 0x0f 等同于 & 0b1111 取二进制的后四位
        }

        return new String(chars);
    }
}
