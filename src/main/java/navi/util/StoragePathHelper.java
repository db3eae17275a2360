package navi.util;

import android.content.Context;

import java.io.File;

/** Where the SDK keeps its files on the device. */
public class StoragePathHelper {
    /** The folder for one-key report screen recordings, under the app's own files. */
    public static String getRecordPath(Context context) {
        return new File(context.getFilesDir(), "navsdk/record").getAbsolutePath();
    }

    /** The folder of the SDK's logs, under the app's own files. */
    public static String getLogDir(Context context) {
        return new File(context.getFilesDir(), "navsdk/log").getAbsolutePath();
    }
}
