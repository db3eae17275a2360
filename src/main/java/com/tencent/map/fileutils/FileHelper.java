package com.tencent.map.fileutils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;

/**
 * File helpers.
 */
public class FileHelper {

    /** Files (not folders) whose name ends with the suffix; "" takes every file. */
    public static FileFilter fileFilter(final String suffix) {
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                // isFile leaves out folders. endsWith is case-sensitive, so ".TXT" does not match
                // ".txt".
                return file.isFile() && file.getName().endsWith(suffix);
            }
        };
    }

    /** The files of dir that the filter takes; with a folder filter, also those of its sub-folders it takes. */
    public static Collection<File> listFiles(File dir, FileFilter fileFilter, FileFilter dirFilter) {
        ArrayList<File> result = new ArrayList<>();
        File[] children = dir.listFiles();
        // listFiles gives null when dir is no folder or cannot be read. Either case yields an
        // empty result rather than an error.
        if (children == null) {
            return result;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Without a dirFilter, sub-folders are never entered.
                if (dirFilter != null && dirFilter.accept(child)) {
                    result.addAll(listFiles(child, fileFilter, dirFilter));
                }
            } else if (fileFilter == null || fileFilter.accept(child)) {
                result.add(child);
            }
        }
        return result;
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // A folder's children go first, since a folder only deletes once it is empty.
                    // If any child is left behind, the final delete returns false.
                    delete(child);
                }
            }
        }
        return file.delete();
    }
}
