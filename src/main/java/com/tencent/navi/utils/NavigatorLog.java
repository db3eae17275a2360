/*
 * Static logging front end that sends messages to logcat under one shared tag prefix and, when
 * enabled, also appends them to a text file kept per day. init sets the three static switches;
 * until it runs, debug output is on, file writing is off and the default prefix is used. Every
 * level method stays silent while debug is off, so file writing also depends on that flag. Tagged
 * variants put the caller's tag in front of the message, while tagless variants record fixed
 * labels in the file instead. delFile removes the day file chosen by getDateBefore.
 */
package com.tencent.navi.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NavigatorLog {
    /**
     * Master switch that every logging method checks first, printTrace included.
     */
    private static boolean sDebug = true;

    private static String sTagPrefix = "cn.tencent.navigation";

    /**
     * logcat显示的tag的起始位
     * @param isDebug 是否开启debug日志
     * @param isWriteToFile 是否写入日志到文件
     * @param tagPrefix logcat的tag前缀
     */
    public static void init(boolean isDebug, boolean isWriteToFile,String tagPrefix){
        MYLOG_WRITE_TO_FILE = isWriteToFile;
        sDebug = isDebug;
        sTagPrefix = tagPrefix;
    }
    /**
     * 日志打印的时间 SimpleDateFormat */
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日期格式;
    /**
     *日志文件名 SimpleDateFormat */
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");// 日志文件格式;

    /**
     * Suffix added after the date stamp from logfile, which gives one file name per calendar day.
     */
    private static String MYLOGFILEName = "Log.txt";// 本类输出的日志文件名称;
    //存入卡里面的日志保留的天数
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;// sd卡中日志文件的最多保存天数
    private static Boolean MYLOG_WRITE_TO_FILE = false;// 是否写入日志到文件


    /**
     * Tagged overloads log "tag, text" under the prefix tag and pass the level letter and the tag
     * to the file writer. The Throwable overloads send the stack trace to logcat only, because the
     * file receives just the text.
     */
    public static void e(String tag, String text) {
        if (sDebug) {
            Log.e(sTagPrefix, tag + ", " + text);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("e",tag, text);
            }
        }
    }

    public static void e(String tag, String text, Throwable tr) {
        if (sDebug){
            Log.e(sTagPrefix, tag + ", " + text, tr);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("e",tag, text);
            }
        }

    }

    public static void w(String tag, String text) {
        if (sDebug) {
            Log.w(sTagPrefix, tag + ", " + text);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("w",tag, text);
            }
        }
    }

    public static void w(String tag, String text, Throwable tr) {
        if (sDebug){
            Log.w(sTagPrefix, tag + ", " + text, tr);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("w",tag, text);
            }
        }

    }

    public static void i(String tag, String text) {
        if (sDebug){
            Log.i(sTagPrefix, tag + ", " + text);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("i",tag, text);
            }
        }

    }

    public static void i(String tag, String text, Throwable tr) {
        if (sDebug){
            Log.i(sTagPrefix, tag + ", " + text, tr);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("i",tag, text);
            }
        }

    }

    public static void d(String tag, String text) {
        if (sDebug) {
            Log.e(sTagPrefix, tag + ", " + text);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("d",tag, text);
            }
        }
    }

    public static void d(String tag, String text, Throwable tr) {
        if (sDebug){
            Log.d(sTagPrefix, tag + ", " + text, tr);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("d",tag, text);
            }
        }
    }

    public static void v(String tag, String text) {
        if (sDebug){
            Log.v(sTagPrefix, tag + ", " + text);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("v",tag, text);
            }
        }

    }

    public static void v(String tag, String text, Throwable tr) {
        if (sDebug){
            Log.v(sTagPrefix, tag + ", " + text, tr);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("v",tag, text);
            }
        }

    }

    /**
     * Thread.dumpStack prints the current thread's stack to standard error between the two verbose
     * markers. Nothing from this method goes to the file.
     */
    public static void printTrace(String tag) {
        if (sDebug) {
            Log.v(sTagPrefix, tag + ", Trace start");
            Thread.dumpStack();
            Log.v(sTagPrefix, tag + ", Trace end");
        }
    }


    /**
     * Tagless overloads log the text as it is. In the file they record a fixed label for each
     * level, such as "error" or "Info", in place of a tag.
     */
    public static void e(String text) {
        if (sDebug) {
            Log.e(sTagPrefix,  text);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("e","error",  text);
            }
        }
    }

    public static void e(String text, Throwable tr) {
        if (sDebug){
            Log.e(sTagPrefix,  text, tr);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("e","error",  text);
            }
        }

    }

    public static void w(String text) {
        if (sDebug) {
            Log.w(sTagPrefix,  text);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("w","warn",  text);
            }
        }
    }

    public static void w(String text, Throwable tr) {
        if (sDebug){
            Log.w(sTagPrefix,  text, tr);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("w","warn",  text);
            }
        }

    }

    public static void i(String text) {
        if (sDebug){
            Log.i(sTagPrefix, text);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("i","Info",  text);
            }
        }

    }

    public static void i(String text, Throwable tr) {
        if (sDebug){
            Log.i(sTagPrefix, text, tr);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("i","Info",  text);
            }
        }

    }

    public static void d(String text) {
        if (sDebug) {
            Log.e(sTagPrefix,  text);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("d","Debug",  text);
            }
        }
    }

    public static void d(String text, Throwable tr) {
        if (sDebug){
            Log.d(sTagPrefix, text, tr);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("d","Debug",  text);
            }
        }

    }

    public static void v(String text) {
        if (sDebug){
            Log.v(sTagPrefix,  text);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("v","Verbose",  text);
            }
        }

    }

    public static void v(String text, Throwable tr) {
        if (sDebug){
            Log.v(sTagPrefix,  text, tr);
            if(MYLOG_WRITE_TO_FILE){
                writeLogtoFile("v","Verbose",  text);
            }
        }

    }


    /**
     * 打开日志文件并写入日志
     * @param logtag：日志标志
     * @param type：日志类型
     * @param text：日志内容
     */
    private static void writeLogtoFile(String logtag, String type,String text) {// 新建或打开日志文件
        // Both stamps come from the same Date, so the file name and the line's timestamp always
        // agree, even at midnight.
        Date nowtime = new Date();
        String needWriteFiel = logfile.format(nowtime);
        String fileDateTime = myLogSdf.format(nowtime);
        // Each line reads: a line break, the timestamp, then the level letter, the tag or label
        // and the text, each separated by four spaces.
        String needWriteMessage = "\r\n" + fileDateTime + "    " + logtag + "    "
                + type +"    "+ text;
        java.io.File dir = null;
        Environment.getExternalStorageDirectory();// 路径/storage/emulated/0
        // Files go under navi/log in the app's external Documents files directory. Building this
        // path needs NavigationInitUtils.getContext() to return a context.
        dir = new java.io.File(NavigationInitUtils.getContext().getExternalFilesDir("Documents"), "navi/log");

        String appFileName = "";

        appFileName = dir.getAbsolutePath();// 当前应用程序目录
        File file = new File(appFileName);
        // mkdirs creates any missing parent directories, and its result is not checked.
        if (!file.exists())
            file.mkdirs();
        // 日志文件全路径
        File myLogFile = new File(file.toString(), needWriteFiel
                + MYLOGFILEName);
        // A failure to create the file is ignored here. FileWriter below tries to open or create
        // it again, and an IOException there is only printed, so the line is dropped.
        if (!myLogFile.exists()) {
            try {
                myLogFile.createNewFile();
            } catch (Exception e) {
            }
        }
        try {
            // Append mode keeps the earlier lines. The file is opened and closed for every
            // message, so nothing stays buffered between calls.
            FileWriter filerWriter = new FileWriter(myLogFile, true);// 后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            BufferedWriter bufWriter = new BufferedWriter(
                    filerWriter);
            bufWriter.write(needWriteMessage);
            bufWriter.newLine();
            bufWriter.close();
            filerWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除日志文件
     */
    public static void delFile() {// 删除日志文件
        // Builds the same name that writeLogtoFile uses, for the day returned by getDateBefore.
        // Only that one day's file is removed, and only if it exists.
        String needDelFiel = logfile.format(getDateBefore());
        String path = "";
        java.io.File dir = null;
        dir = new java.io.File(NavigationInitUtils.getContext().getExternalFilesDir("Documents"), "navi/log");
        path = dir.getAbsolutePath();
        File mFile = new File(path, needDelFiel + MYLOGFILEName);
        if (mFile.exists()) {
            mFile.delete();
        }
    }

    /**
     * 得到现在时间前的几天日期，用来得到需要删除的日志文件名
     * @return Date
     */
    private static Date getDateBefore() {
        Date nowtime = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(nowtime);
        // The calendar is lenient, so subtracting past the first of a month rolls back into the
        // previous month. For example, day 2 minus 5 days gives the fourth-to-last day of the
        // month before.
        now.set(Calendar.DATE, now.get(Calendar.DATE)
                - SDCARD_LOG_FILE_SAVE_DAYS);
        return now.getTime();
    }

    /**
     * Private constructor, because the class is used only through its static members.
     */
    private NavigatorLog(){
    }
}
