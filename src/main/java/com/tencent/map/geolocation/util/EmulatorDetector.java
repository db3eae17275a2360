/*
 * Judges whether the app runs on an emulated device by comparing Android build properties, and
 * optionally file paths, netcfg output and /proc contents, against fixed marker lists. detect logs
 * a summary of build fields and returns the verdict of checkDeviceInfo. checkFiles, checkIp and
 * checkQEmuDrivers are standalone probes that each return true on the first marker they find. All
 * members are static and keep no state between calls.
 */
package com.tencent.map.geolocation.util;

import android.os.Build;
import android.text.TextUtils;

import app.geometry.DeviceInfo;
import app.geometry.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 模拟器检测
 */
public class EmulatorDetector {

    private static final String TAG = "EmulatorDetector";

    /**
     * Path lists for checkFiles; entries without a leading slash resolve against the process
     * working directory.
     */
    private static final String[] GENY_FILES = {
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"};

    private static final String[] ANDY_FILES = {
            "fstab.andy",
            "ueventd.andy.rc"};

    private static final String[] NOX_FILES = {
            "fstab.nox",
            "init.nox.rc", "ueventd.nox.rc",
            "/system/bin/nox-prop", "/system/bin/nox-vbox-sf"};

    private static final String[] PIPES = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe"};

    /**
     * Substrings searched for in the /proc files read by checkQEmuDrivers.
     */
    private static final String[] QEMU_DRIVERS = {"goldfish"};

    /**
     * Address that checkIp looks for on a line that also names wlan0, tunl0 or eth0.
     */
    private static final String IP = "10.0.2.15";


    /**
     * 检测设备信息
     * 若判定为模拟器则返回true, 否则false
     * */
    private static boolean checkDeviceInfo() {
        boolean ret;
        String model = DeviceInfo.getModel();
        // Any single match flags the device. model.toLowerCase() is used only for droid4x, so the
        // other model tests are case sensitive.
        boolean isMuMu = Build.FINGERPRINT.startsWith("generic") || model.contains("google_sdk") ||
                model.toLowerCase().contains("droid4x") || model.contains("Emulator") ||
                model.contains("Android SDK built for x86") || model.contains("MuMu");

        boolean isTianTian = Build.MANUFACTURER.contains("Genymotion");
        String hardware = Build.HARDWARE;
        boolean isTianTian1 = hardware.equals("goldfish");
        boolean isTianTian2 = hardware.equals("vbox86");

        String product = Build.PRODUCT;
        boolean isTianTian3 = product.equals("sdk");
        boolean isTianTian4 = product.equals("google_sdk");
        boolean isTianTian5 = product.equals("sdk_x86");
        boolean isTianTian6 = product.equals("vbox86p");

        // Any ABI string containing x86, including x86_64, counts as a match on its own.
        boolean isWithX86 = Build.CPU_ABI.contains("x86");

        boolean isBoardNox = Build.BOARD.toLowerCase().contains("nox");
        boolean isBootLoaderNox = Build.BOOTLOADER.toLowerCase().contains("nox");
        boolean isHardwareNox = hardware.toLowerCase().contains("nox");
        boolean isProductNox = product.toLowerCase().contains("nox");

        ret = isMuMu || isTianTian || isTianTian1 || isTianTian2 ||
                isTianTian3 || isTianTian4 || isTianTian5 || isTianTian6 ||
                isWithX86 || isBoardNox || isBootLoaderNox || isHardwareNox
                || isProductNox;

        if (ret) return true;

        // Brand and device must both start with generic; either one alone is not enough.
        ret = (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        if (ret) return true;

        ret = "google_sdk".equals(product);
        if (ret) return true;

        return false;
    }

    /**
     * 检测是否存在模拟的文件
     * 若判定为模拟器则返回true, 否则false
     *
     * */
    private static boolean checkFiles(String[] targets, String tag) {
        // Stops at the first existing path; the tag only labels the log line.
        for (String pipe: targets) {
            File qemu_file = new File(pipe);
            if (qemu_file.exists()) {
                Logger.d(TAG, "Check " + tag + " is detected");
                return true;
            }
        }

        return false;
    }

    /**
     * 用于检测模拟器特有IP
     * 若判定为模拟器则返回true, 否则false
     * */
    private static boolean checkIp() {
        // Runs netcfg and gathers its merged stdout and stderr. Any failure to start or read is
        // logged and leaves the text empty, which gives false.
        String[] args = { "/system/bin/netcfg" };
        StringBuilder sb = new StringBuilder();
        try {
            ProcessBuilder builder = new ProcessBuilder(args);

            builder.directory(new File("/system/bin/"));
            builder.redirectErrorStream(true);
            Process process = builder.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[1024];
            while (in.read(re) != -1) {
                sb.append(new String(re));
            }
            in.close();
        } catch (Exception ex) {
            Logger.e(TAG, ex.toString());
        }
        String netData = sb.toString();

        if (!TextUtils.isEmpty(netData)) {
            String[] array = netData.split("\n");

            for (String lan : array) {
                if ((lan.contains("wlan0") || lan.contains("tunl0")
                        || lan.contains("eth0"))
                        && lan.contains(IP)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断(QEmuDrivers) 获取cpu,tty等硬件信息判断
     * 若判定为模拟器则返回true, 否则false
     * */
    private static boolean checkQEmuDrivers() {
        File[] drivers = { new File("/proc/tty/drivers"), new File("/proc/cpuinfo") };

        for (File file : drivers) {
            // Missing or unreadable files are skipped, and for a readable one at most the first
            // 1024 bytes are inspected. If reading throws, the zero-filled buffer is searched and
            // matches nothing.
            if (file.exists() && file.canRead()) {
                byte[] data = new byte[1024];
                try {
                    InputStream inStream = new FileInputStream(file);
                    inStream.read(data);
                    inStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String driverData = new String(data);
                for (String keyword : QEMU_DRIVERS) {
                    if (driverData.contains(keyword)) {
                        Logger.i(TAG, "Check QEmuDrivers is detected");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检测是否运行在模拟器上
     * 若判定为模拟器则返回true, 否则false
     * */
    public static boolean detect() {
        // Logs the build field summary before deciding, so the values behind each verdict appear
        // in the log.
        Logger.i(TAG, getDeviceInfo());
        boolean re =  checkDeviceInfo();
        Logger.i(TAG, "detect re: " + re);
        return re;
    }

    /**
     * Builds a tab-indented, CRLF-separated label/value listing of the fields the checks read.
     */
    private static String getDeviceInfo() {
        String sb = "\t"+"Build.PRODUCT: " + "\t" + Build.PRODUCT + "\r\n\t" +
                "Build.MANUFACTURER: " + "\t" + Build.MANUFACTURER + "\r\n\t" +
                "Build.BRAND: " + "\t" + Build.BRAND + "\r\n\t" +
                "Build.DEVICE: " + "\t" + Build.DEVICE + "\r\n\t" +
                "Build.MODEL: " + "\t" + DeviceInfo.getModel() + "\r\n\t" +
                "Build.HARDWARE: " + "\t" + Build.HARDWARE + "\r\n\t" +
                "Build.CPU_ABI: " + "\t" + Build.CPU_ABI + "\r\n\t" +
                "Build.FINGERPRINT: " + "\t" + Build.FINGERPRINT;
        return sb;
    }
}
