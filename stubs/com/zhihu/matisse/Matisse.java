// Stand-in for the Matisse image picker (com.zhihu.matisse): starts the system picker and reads the chosen paths back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** Result extra holding chosen file paths directly (a String ArrayList). */
    public static final String EXTRA_RESULT_PATHS = "com.zhihu.matisse.result_paths";

    private static Context appContext;
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** Paths from the result extra, else from the file/content Uris in data and clipData. */
    public static List<String> obtainPathResult(Intent data) {
        // Matisse only returns its own result extra; this stub also resolves picker Uris and may
        // copy content into the cache dir.
        if (data == null) return null;
        List<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_PATHS);
        if (paths != null) return paths;
        paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) addPath(paths, clip.getItemAt(i).getUri());
        } else {
            addPath(paths, data.getData());
        }
        return paths;
    }

    private static void addPath(List<String> paths, Uri uri) {
        if (uri == null) return;
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        if (appContext == null) return;
        try (Cursor c = appContext.getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                paths.add(c.getString(0));
                return;
            }
        } catch (RuntimeException ignored) {
            // no DATA column: copy the content below
        }
        File out = new File(appContext.getCacheDir(), "matisse_" + System.nanoTime() + ".jpg");
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; in != null && (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            paths.add(out.getAbsolutePath());
        } catch (Exception ignored) {
            // unreadable Uri: left out of the result
        }
    }
}
