package navi.util;

import android.content.Context;

import java.io.File;

/** Where the SDK keeps its files on the device. */
public class StoragePathHelper {
    /** The folder for one-key report screen recordings, under the app's own files. */
    public static String getRecordPath(Context context) {
        return new File(context.getFilesDir(), "navsdk/record").getAbsolutePath();
    }

    /** The SDK's own folder under the app's files, ending in a separator. */
    public static String getBaseDir(Context context) {
        return new File(context.getFilesDir(), "navsdk").getAbsolutePath() + File.separator;
    }

    /** The folder of the SDK's logs, under the app's own files. */
    public static String getLogDir(Context context) {
        return new File(context.getFilesDir(), "navsdk/log").getAbsolutePath();
    }

    /** The SDK's own folder under the app's files, without a closing separator. */
    public static String getRootPath(Context context) {
        return new File(context.getFilesDir(), "navsdk").getAbsolutePath();
    }

    /** The folder of the SDK's data (configuration, downloaded data), under its own folder. */
    public static String getDataPath(Context context) {
        return new File(context.getFilesDir(), "navsdk/data").getAbsolutePath();
    }
}
