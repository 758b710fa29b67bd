/*
 * Stand-in for the map engine's file helpers (AMap's renderer, not served): whole streams and
 * files read into memory.
 */
package com.autonavi.amap.mapcore;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    public static byte[] readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static byte[] readFileContents(String path) throws IOException {
        return readStream(new FileInputStream(path));
    }
}
