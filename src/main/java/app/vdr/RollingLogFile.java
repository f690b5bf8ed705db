package app.vdr;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * A text log at base + suffix. Once a file reaches maxBytes, writing goes on in base + ".1" +
 * suffix, ".2" and so on.
 */
public class RollingLogFile {
    private final File base;
    private boolean append;
    private long maxBytes = Long.MAX_VALUE;
    private String suffix = "";
    private int part;
    private File current;
    private Writer writer;
    private long written;

    public RollingLogFile(File base) {
        this.base = base;
    }

    /**
     * @param append     keep what an existing file holds
     * @param maxBytes   size at which the next part starts
     * @param suffix     file name ending, such as ".log"
     * @param createDirs create the folder when missing
     * @param openNow    open the first file at once instead of on the first write
     */
    public void setup(boolean append, long maxBytes, String suffix, boolean createDirs, boolean openNow) throws IOException {
        this.append = append;
        this.maxBytes = maxBytes;
        this.suffix = suffix == null ? "" : suffix;
        if (createDirs && base.getParentFile() != null) {
            base.getParentFile().mkdirs();
        }
        if (openNow) {
            open();
        }
    }

    private void open() throws IOException {
        current = new File(base.getPath() + (part == 0 ? "" : "." + part) + suffix);
        writer = new FileWriter(current, append);
        written = append ? current.length() : 0;
    }

    public File getCurrentFile() {
        return current;
    }

    public synchronized void write(String text) throws IOException {
        if (writer == null) {
            open();
        } else if (written >= maxBytes) {
            writer.close();
            part++;
            open();
        }
        writer.write(text);
        writer.flush();
        written += text.length();
    }

    public synchronized void close() throws IOException {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
