// Stand-in for the navigation SDK's screen recorder (com.tencent.map.screen.ScreenRecordManager), a
// device: it captures no frames. init takes the granted MediaProjection and the folder to save in;
// a recording is the file <folder>/<uuid>.mp4, written when the recorder stops with what was
// recorded: the uuid and the start and stop times.
package com.tencent.map.screen;

import android.media.projection.MediaProjection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ScreenRecordManager {
    private static final ScreenRecordManager INSTANCE = new ScreenRecordManager();
    private static String uuid = "record";

    private MediaProjection projection;
    private String saveDir;
    private File recording;
    private long startTime;

    public static ScreenRecordManager getInctance() {
        return INSTANCE;
    }

    /** Names the next recording's file. */
    public static void setUuid(String id) {
        uuid = id;
    }

    public synchronized void init(MediaProjection mediaProjection, String savePath) {
        projection = mediaProjection;
        saveDir = savePath;
    }

    public synchronized boolean isInited() {
        return projection != null && saveDir != null;
    }

    public synchronized boolean isRecording() {
        return startTime != 0;
    }

    public synchronized void startRecord() {
        if (!isInited() || isRecording()) {
            return;
        }
        recording = new File(saveDir, uuid + ".mp4");
        startTime = System.currentTimeMillis();
    }

    /** Ends the recording and writes its file; the projection is used up. */
    public synchronized void stopRecorder() {
        if (!isRecording()) {
            return;
        }
        recording.getParentFile().mkdirs();
        String content = "screen recording " + uuid + "\nstart " + startTime + "\nstop " + System.currentTimeMillis() + "\n";
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        startTime = 0;
        projection = null;
    }

    /** The file of the current or last recording, else where the next one will be saved. */
    public synchronized String getSavePath() {
        if (recording != null) {
            return recording.getAbsolutePath();
        }
        return new File(saveDir == null ? "" : saveDir, uuid + ".mp4").getAbsolutePath();
    }
}
