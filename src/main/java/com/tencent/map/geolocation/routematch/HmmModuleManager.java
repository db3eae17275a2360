/*
 * Keeps the HMM model files in the directory named by the config in step with the zip files under
 * the app's "hmm" asset folder. handleHmmModule checks each .zip asset. When the zip is absent
 * from the target, its checksum differs from the asset's, or any of three expected extracted files
 * is absent, copyAndUnzip clears the target, copies the asset in and extracts it there. An
 * exception anywhere in the scan is logged and skips the zips not yet checked.
 */
package com.tencent.map.geolocation.routematch;

import android.content.Context;

import app.geometry.FileUtils;
import app.geometry.Logger;
import app.geometry.ZipExtractor;

import com.tencent.map.geolocation.routematch.bean.init.LocationConfig;

import java.io.File;
import java.io.InputStream;

public class HmmModuleManager {
    private static final String TAG = "HmmModuleManager";

    /**
     * Names of files that must exist in the target directory after extraction; a missing one
     * forces the asset to be copied and extracted again even when the zip's checksum matches.
     */
    private static final String COMPILE_LIST = "compilelist.txt";
    private static final String ROUTEMAP_XGB_MODEL = "routemap.xgb.model";
    private static final String YAW_RULES_FOR_HMM_YAW =
            "yaw_rules_for_hmm_yaw.xml";

    /**
     * Empties the directory at under without removing it. Plain files are deleted, including a zip
     * copied earlier. Subdirectories are deleted unless their name contains download or equals
     * model. A missing path or an empty or unreadable listing does nothing.
     */
    private void clearOldHmmFile(String under) {
        File file = new File(under);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.isDirectory()) {
                        // keep the download and model directories
                        if (!f.getName().contains("download") && !f.getName().equals("model")) {
                            FileUtils.deleteDir(f.getAbsolutePath());
                        }
                    } else {
                        f.delete();
                    }
                }
            }
        }
    }

    private void copyAndUnzip(Context appContext, String targetFilePath, String fileName) {
        // Clearing first means files left by any earlier extraction are gone before the new zip is
        // copied and extracted.
        clearOldHmmFile(targetFilePath);
        FileUtils.copyAsset(appContext, "hmm" + File.separator + fileName, targetFilePath);

        final File source = new File(targetFilePath, fileName);
        ZipExtractor.extract(source, targetFilePath);
    }

    public void handleHmmModule(Context context, LocationConfig locationConfig) {
        Context appContext = context.getApplicationContext();
        String targetFilePath = locationConfig.getResConfig().getHmmModelPath();
        try {
            // Listed names are relative to the hmm folder, so they are joined with "hmm" and the
            // separator again when copied or opened; entries not ending in .zip are skipped.
            String[] infos = appContext.getAssets().list("hmm");
            if (infos != null && infos.length > 0) {
                for (String fileName : infos) {
                    if (fileName.endsWith(".zip")) {
                        if (!FileUtils.existsIn(fileName, targetFilePath)) {
                            if (Logger.isLoggable()) {
                                Logger.debug(TAG, fileName + " not exists.");
                            }
                            copyAndUnzip(context, targetFilePath, fileName);
                        } else {
                            InputStream is = appContext.getAssets().open("hmm" + File.separator +
                                    fileName);
                            // copy again when the zip differs from the asset or an extracted file is missing
                            if (!FileUtils.fileChecksum(new File(targetFilePath, fileName)).equals(
                                    FileUtils.streamChecksum(is)) ||
                                    !FileUtils.existsIn(COMPILE_LIST, targetFilePath) ||
                                    !FileUtils.existsIn(ROUTEMAP_XGB_MODEL, targetFilePath) ||
                                    !FileUtils.existsIn(YAW_RULES_FOR_HMM_YAW, targetFilePath)) {
                                if (Logger.isLoggable()) {
                                    Logger.debug(TAG, fileName + " exists&copy.");
                                }
                                copyAndUnzip(context, targetFilePath, fileName);
                            } else {
                                if (Logger.isLoggable()) {
                                    Logger.debug(TAG, fileName + " exists&nocopy.");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "handleHmmModule: " + e.getMessage());
        }
    }
}
