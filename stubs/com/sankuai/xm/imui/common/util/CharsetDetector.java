package com.sankuai.xm.imui.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the chat UI's text encoding guess: a byte-order mark, else well-formed UTF-8,
 * else GBK.
 */
public class CharsetDetector {

    public static String detect(File file) throws IOException {
        byte[] head = new byte[4096];
        int n;
        InputStream in = new FileInputStream(file);
        try {
            n = in.read(head);
        } finally {
            in.close();
        }
        if (n >= 2 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xFE) {
            return "UTF-16LE";
        }
        if (n >= 2 && (head[0] & 0xff) == 0xFE && (head[1] & 0xff) == 0xFF) {
            return "UTF-16BE";
        }
        return isUtf8(head, Math.max(n, 0)) ? "UTF-8" : "GBK";
    }

    private static boolean isUtf8(byte[] b, int len) {
        int i = 0;
        while (i < len) {
            int c = b[i] & 0xff;
            int follow = c < 0x80 ? 0 : (c >> 5) == 0x6 ? 1 : (c >> 4) == 0xE ? 2 : (c >> 3) == 0x1E ? 3 : -1;
            if (follow < 0) {
                return false;
            }
            for (int k = 1; k <= follow; k++) {
                if (i + k >= len) {
                    return true;
                }
                if ((b[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}
