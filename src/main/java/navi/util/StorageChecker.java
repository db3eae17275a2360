package navi.util;

import java.io.File;

/**
 * Whether the app has storage to work in (speech is only switched on when it has): free space in
 * its temporary folder, which Android sets to the app's cache folder.
 */
public class StorageChecker {

    public static boolean a() {
        String tmp = System.getProperty("java.io.tmpdir");
        return tmp != null && new File(tmp).getUsableSpace() > 0;
    }
}
