/*
 * Records typed text entries to a log file without blocking the caller. logEntry and the static
 * log build "type|content" and post it to this task's handler, and handleMessage writes it on the
 * looper thread with a timestamp prefix. start opens a file named from the start time, device name
 * and device id, compresses or prunes the directory's other files on a separate task, and queues
 * header entries. stop queues a shutdown entry and then a close message, which closes the writer
 * and quits the handler.
 */
package app.geometry;

import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.Date;

/**
 * Write logs asynchronous to file.
 */
public class FileLogger extends LooperTask {

    /**
     * Set in start and cleared when the close message is handled; writeLine drops every entry
     * while it is null.
     */
    private volatile LogFileWriter writer = null;
    /**
     * Reused for every line and touched only from writeLine on the looper thread.
     */
    StringBuilder lineBuilder = new StringBuilder();
    /**
     * For each file in dir, a name containing ".gzip" is deleted when under 5 KB or over 100 MB
     * (1024*100*1024 bytes), and any other file except notName is gzip-compressed under its name
     * with every ".log" removed plus ".gzip", e.g. "a.log" becomes "a.gzip".
     */
    private void zip(final String dir,final String notName){
        try{
            File root = new File(dir);
            File[] files = root.listFiles();
            // listFiles returns null when dir is missing or unreadable, so there is nothing to
            // process.
            if(files == null) return;

            for(int i=0;i<files.length;i++){
                // Per-file try so one failing file does not stop the rest.
                try{
                    File child = files[i];
                    String childName = child.getName();
                    if (Logger.isEnabled()) {                     Logger.log("LoggerPro", "zip traversing files:" + childName+",length="+child.length());}
                    if(child.getName().contains(".gzip")){
                        //delete invalid files.
                        if (child.length() < 5 * 1024 || child.length() > 1024 * 100 * 1024){
                            child.delete();
                        }
                    }else if(!childName.equals(notName)){
                        //compress files.
                        GzipUtils.compress(child, new File(dir, childName.replaceAll("\\.log", "") + ".gzip"),true);
                    }
                }catch (Throwable t){
                    if (Logger.isEnabled()) Logger.log("LoggerPro", "compress file error.", t);
                }
            }
        }catch (Throwable t){
            if (Logger.isEnabled()) Logger.log("LoggerPro", "zipFile error.", t);
        }
    }

    /**
     * Write useful info to log file.
     */
    private void writeSystemHeaders() {
        logEntry("SYSTEM", DeviceInfo.getSystemInfo());
        logEntry("LOG", "SET_S:{sensor type,time,mDoubleValues,mValues,NMEA}");
    }

    private static volatile FileLogger instance;
    /**
     * The entry is dropped when no handler is available.
     */
    public void logEntry(String type,String content){
        if(getHandler()!=null){
            enqueue(type+"|"+content);
        }
    }
    /**
     * Does nothing before start or after stop, because instance is null then.
     */
    public static void log(String type,String message){
        if(instance!=null){
            instance.logEntry(type,message);
        }
    }

    /**
     * Empty text is skipped; a line looks like "yyyyMMdd_HHmmss,<epoch millis>,GPS_L|1,2\n", and a
     * newline is added only when the text lacks one.
     */
    private void writeLine(String nmea) throws Exception {
        if(writer!=null && !StringUtils.isEmpty( nmea)){
            long detailTime = System.currentTimeMillis();
            lineBuilder.setLength(0);
            lineBuilder.append(DateFormatUtil.getFormat("yyyyMMdd_HHmmss").format(new Date(detailTime)))
                    .append(',')
                    .append(detailTime)
                    .append(',')
                    .append(nmea);
            if(nmea.charAt(nmea.length()-1)!='\n') lineBuilder.append('\n');
            writer.write(lineBuilder.toString());
        }
    }

    /**
     * 打开日志文件。
     *
     */
    @Override
    public int start(Looper looper) {
        // Published before the file is opened, so log calls made during a failed open still queue
        // and are then dropped in writeLine.
        instance =this;
        long now = System.currentTimeMillis();
        try {
            VdrOptions option = VdrConstants.options;
            // Uses the configured sensor directory plus "/sensor_vdr/", or the app's external
            // "sensor_vdr" directory; a null result from getExternalFilesDir ends in the catch
            // below.
            final String dir = !StringUtils.isEmpty(option.getSensorDir()) ?option.getSensorDir() + "/sensor_vdr/"
                    : AppContext.getContext().getExternalFilesDir("sensor_vdr").toString()+File.separator;
            String deviceId = DeviceInfo.getDeviceId().replace(":","").toLowerCase();
            // Spaces and underscores are removed from the device name so underscores only separate
            // the name's fields.
            String name = "sensor_vdr_" + DateFormatUtil.getFormat("yyyyMMdd_HHmmss").format(new Date(now)) + "_"+DeviceInfo.getDeviceName().replaceAll("[_ ]","") + "_"+deviceId;
            writer= new LogFileWriter(new File(dir,name));
            writer.open(true, 100*1024*1024, ".log", true, false);
            // Compression runs off this thread, and the new file's base name is passed as the one
            // to leave alone.
            TaskRunner.execute("th_loc_task_t_consume", new Runnable() {
                @Override
                public void run() {
                    zip(dir,name);
                }});
        } catch (Throwable t) {
            // Later entries are discarded, but the headers below are still queued and start still
            // returns 0.
            writer=null;
            if(Logger.isEnabled()) Logger.log("LoggerPro", "startup " + getName() + " error.", t);
        }
        writeSystemHeaders();
        return 0;
    }

    /**
     * Close the log file.
     */
    @Override
    public void stop() {
        logEntry("LOG", "shutdown");
        sendMessage(1002,0L);
        // Cleared after the messages are queued, so static log calls stop reaching this logger.
        instance =null;
    }

    /**
     * Wraps the text in a 1003 message, which handleMessage passes to writeLine.
     */
    public void enqueue(String nmea){
        if(getHandler()!=null){
            Message message = getHandler().obtainMessage(1003);
            message.obj = nmea;
            message.sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try{
            switch (msg.what){
                case 1002: {
                    // The writer is closed before the handler quits, so the file is closed on the
                    // looper thread.
                    if (writer != null) {
                        writer.close();
                        writer = null;
                    }
                    HandlerMessenger.quit( getHandler());
                    break;
                }
                case 1003:{
                    writeLine((String)msg.obj);
                    break;
                }
            }
        }catch (Throwable t){
            if(Logger.isEnabled()) Logger.log("LoggerPro", "handler message error."+msg.what,t);
        }
    }

    @Override
    public String getName() {
        return "LoggerPro";
    }
}
