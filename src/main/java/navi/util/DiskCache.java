package navi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files by key in one folder, oldest dropped once the folder outgrows its size limit.
 */
public class DiskCache {
    private final File dir;
    private final long sizeLimit;

    public DiskCache(String dir, long sizeLimit) {
        this.dir = new File(dir);
        this.sizeLimit = sizeLimit;
    }

    /** The stored file's content, or null when there is none. */
    public InputStream read(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    public void write(String key, byte[] data) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(dir, key));
        try {
            out.write(data);
        } finally {
            out.close();
        }
        trim();
    }

    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > sizeLimit; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
