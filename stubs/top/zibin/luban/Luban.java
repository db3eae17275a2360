// Stand-in for the Luban image compressor (top.zibin.luban): downsamples large images to JPEG files in a target dir.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Halves the size by powers of two until the long side is under 2560 pixels, then writes a JPEG at
 * quality 60; for example, a 4000-pixel side gets sample size 2 and comes out at 2000. Unlike the
 * library's Luban, it never reads a JPEG's EXIF orientation, so the output is not turned upright.
 */
public final class Luban {
    private static final Executor WORKER = Executors.newSingleThreadExecutor();
    private static final int MAX_SIDE = 1280;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<File> files = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(List<File> list) {
            files.addAll(list);
            return this;
        }

        /** Files up to this many KB are passed through unchanged. */
        public Builder ignoreBy(int size) {
            this.ignoreKb = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses each file in turn off the main thread; callbacks are posted to the main thread. */
        public void launch() {
            for (File file : new ArrayList<>(files)) {
                WORKER.execute(() -> {
                    post(() -> listener.onStart());
                    try {
                        File out = compress(file);
                        post(() -> listener.onSuccess(out));
                    } catch (IOException | RuntimeException e) {
                        post(() -> listener.onError(e));
                    }
                });
            }
        }

        private void post(Runnable r) {
            if (listener != null) main.post(r);
        }

        private File compress(File in) throws IOException {
            if (in.length() <= ignoreKb * 1024L) return in;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(in.getAbsolutePath(), options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(in.getAbsolutePath(), options);
            if (bitmap == null) throw new IOException("Cannot decode image " + in);
            File dir = targetDir == null || targetDir.isEmpty() ? context.getCacheDir() : new File(targetDir);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            File out = File.createTempFile("luban_", ".jpg", dir);
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            } finally {
                bitmap.recycle();
            }
            return out;
        }
    }
}
