/*
 * Reads a file fully into memory and decodes it once; an IOException from the open or a read
 * reaches the caller.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole text file (UTF-8), e.g. a template's system_log.json.
 */
public final class FileReaderUtil {
    public static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding only after all bytes are in keeps a multi-byte character split across two
            // buffers intact.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
