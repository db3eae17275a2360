/*
 * Stores and reads per-building indoor map data under a data/indoor_road_data folder. A downloaded
 * zip payload is written, extracted and renamed to buildingId_version, and the version is later
 * read back from that name. Barricade and floor-grid text files are found in the building's folder
 * and parsed into Barricades and FloorGrid objects. The static fileLock is shared: saveIndoorData
 * waits for it, but findDataFile only tries it, so a lookup made during a save or another lookup
 * gets null instead of blocking.
 */
package app.geometry;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class IndoorRoadData {
    private static final String TAG = "mw";
    public static final char[] charTable = new char[]{'c', 'E', '0', 'z', 'y', '%', 'D', 'V', 'q', 'L', 'n', 'X', 'A', '$', 'h', 'm', 'N', 'Z', '8', 'N', 'B', 'w', 'c', 'g', '7', 'F', 'D', 'r', 'v', 'i', '!', 'q'};

    /**
     * Guards the folder between extraction or renaming and file lookup; getDataVersion reads the
     * folder without it.
     */
    private static Lock fileLock = new ReentrantLock();

    private static String[] listDataEntries(Context context) {
        String[] list = null;
        // Returns null when the folder is missing, so callers must treat null the same as an empty
        // array.
        File path = new File(context.getExternalFilesDir("data"), "indoor_road_data");
        if (path.exists()) list = path.list();
        return list;
    }

    private static File findDataFile(File dataRootDir, String buildingIdSection, String fileName) {
        // tryLock does not wait, so a busy lock makes the lookup fail as if the file were absent.
        // The returns inside try still pass through finally, which releases the lock.
        boolean getLockSuccess = fileLock.tryLock();
        if (!getLockSuccess) return null;
        try {
            File dataDir = new File(dataRootDir, "indoor_road_data");
            if (!dataDir.exists()) {
                return null;
            }
            String[] dataList = dataDir.list();
            if (dataList != null) {
                for (String line : dataList) {
                    // Matches the building's own directory, buildingId_version or the bare
                    // building id, and not the directory of a longer id that contains it.
                    if (line.equals(buildingIdSection) || line.startsWith(buildingIdSection + "_")) {
                        File bgPath = new File(dataDir, line);
                        String[] bgDataList = bgPath.list();
                        if (bgDataList != null) {
                            for (String f : bgDataList) {
                                if (f.equals(fileName)) {
                                    return new File(bgPath, f);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any error while listing is logged, and the method then returns null.
            Logger.error(TAG, "getIndoorRoadBgDataFile error:", e);
            Logger.record("IRDP", "get file," + ExceptionUtil.describe(e));
        } finally {
            fileLock.unlock();
        }
        return null;
    }

    public static int getDataVersion(Context context, String buildingIdSection) {
        String[] fileList = listDataEntries(context);
        // -1 means no usable version: the folder is missing or empty, no entry exists for this
        // building, or the name does not parse.
        if (fileList == null || fileList.length == 0) return -1;
        try {
            for (String line : fileList) {
                // The first renamed entry wins; a bare buildingId folder, which exists between
                // extraction and rename, is not matched here.
                if (line.startsWith(buildingIdSection + "_")) {
                    // Entries are named buildingId_version; a non-numeric second part is caught
                    // below and yields -1.
                    String[] s = line.split("_");
                    // The version is the second underscore-separated part, so this assumes the
                    // building id has no underscore; for example, B12_7 gives 7.
                    return Integer.parseInt(s[1]);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "get data version error:", e);
            Logger.record("IRDP", "get ver," + ExceptionUtil.describe(e));
        }
        return -1;
    }

    public static void saveIndoorData(Context context, byte[] data, int version) throws Exception {
        // The first byte of data is dropped because it is not part of the zip. An empty array
        // makes copyOfRange throw IllegalArgumentException, because the start index exceeds the
        // end, and a one-byte array is rejected just below.
        byte[] fileBytes = Arrays.copyOfRange(data, 1, data.length);
        if (fileBytes.length == 0) throw new IllegalArgumentException("zip File Bytes is empty");

        // write zip file
        File dataDir = new File(context.getExternalFilesDir("data"), "indoor_road_data");
        if (!dataDir.exists()) dataDir.mkdirs();
        // The zip is written to a fixed temp.zip before the lock is taken, and write errors
        // propagate to the caller, unlike the extraction errors caught below.
        File new_data = new File(dataDir, "temp.zip");
        FileOutputStream fileof = new FileOutputStream(new_data);
        fileof.write(fileBytes, 0, fileBytes.length);
        fileof.flush();
        fileof.close();

        // unzip ,gen new data directory and clean old data
        String targetDir =
                context.getExternalFilesDir("data") + File.separator + "indoor_road_data";
        fileLock.lock();
        try {
            // The returned value is used as the name of the extracted top-level folder; null skips
            // the cleanup and the rename.
            String buildingId = ZipExtractor.extract(new_data, targetDir);
            // del temp zip
            new_data.delete();
            if (buildingId != null) {
                File d = new File(targetDir);
                // delete old data
                String[] fileList = d.list();
                if (fileList != null) {
                    for (String line : fileList) {
                        if (line.startsWith(buildingId + "_")) {
                            FileDeleter.delete(new File(targetDir, line));
                        }
                    }
                }
                File f = new File(targetDir, buildingId);
                File df = new File(targetDir, buildingId + "_" + version);
                // If the rename fails, the bare buildingId folder remains; findDataFile still
                // matches it, but getDataVersion does not.
                f.renameTo(df);//rename to xxx_version
                if (Logger.isDebugEnabled())
                    Logger.debug(TAG, "new indoor data saved! buildingId = " + buildingId + " " +
                            "version = " + version);
            }
        } catch (Exception e) {
            Logger.error(TAG, "save indoor data error:", e);
            Logger.record("IRDP", "sav data," + ExceptionUtil.describe(e));
        } finally {
            fileLock.unlock();
        }
    }

    public static Barricades loadBarricades(File dataRootDir, String buildingId, String floorId) {
        // The barricade file is named by floorId inside the building's folder; a null result may
        // also mean the lock was busy.
        File barricadeFile = findDataFile(dataRootDir, buildingId, floorId);
        if (barricadeFile == null || !barricadeFile.exists()) return null;
        Barricades barricades = new Barricades();
        barricades.setBuildingId(buildingId);
        barricades.setFloorId(floorId);
        // Cell size is fixed at 0.2 and is not read from the file.
        barricades.setGridSize(0.2);
        Logger.debug(TAG, "Barricade Path: " + barricadeFile.getPath());
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(barricadeFile);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            int i = 0;
            boolean[][] b = null;
            while ((line = bufferedReader.readLine()) != null) {
                // The first text line holds two comma-separated numbers passed to setOrigin in
                // file order, the second holds height,width, and each later line is one run-length
                // grid row.
                if (i == 0) {
                    String[] lngLat = line.split(",");
                    barricades.setOrigin(Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1]));
                } else if (i == 1) {
                    String[] lengths = line.split(",");
                    int height = Integer.parseInt(lengths[0]);
                    int width = Integer.parseInt(lengths[1]);
                    barricades.setDimensions(new int[]{height, width});
                    b = new boolean[height][width];
                } else {
                    if (b == null) return null;
                    fillBarricadeRow(b, i, line);
                }
                i++;
            }
            // An empty file leaves b null, so the method returns a Barricades object with no grid
            // and no dimensions instead of null.
            barricades.setGrid(b);
        } catch (Exception e) {
            Logger.error(TAG, "load barricade error : ", e);
            Logger.record("IRDP", "ld barri," + ExceptionUtil.describe(e));
            // A parse error, or a row longer than width, ends the load with null; finally still
            // closes the readers.
            return null;
        } finally {
            try {
                if (bufferedReader != null) bufferedReader.close();
                if (fileReader != null) fileReader.close();
            } catch (Exception e) {
                Logger.error(TAG, "file reader close error : ", e);
            }
        }
        return barricades;
    }

    /**
     * Runs alternate, starting with non-barricade cells: "3,2,4" sets columns 0-2 false, 3-4 true
     * and 5-8 false. The row index is lineNumber - 2 because the first two lines are the header,
     * and cells past the last run stay false.
     */
    private static void fillBarricadeRow(boolean[][] b, int lineNumber, String line) {
        String[] lineData = line.split(",");
        boolean isBarricadeSection = false;
        int position = 0;
        for (String s : lineData) {
            int sectionLength = Integer.parseInt(s);
            for (int i = 0; i < sectionLength; ++i) b[lineNumber - 2][position++] = isBarricadeSection;
            isBarricadeSection = !isBarricadeSection;
        }
    }

    public static FloorGrid loadFloorGrid(File dataRootDir, String buildingId) {
        // The floor-grid file is the entry named FLG in the building's folder.
        File file = findDataFile(dataRootDir, buildingId, "FLG");
        if (file == null || !file.exists()) return null;
        Logger.debug(TAG, "Floor Grid Path: " + file.getPath());
        FloorGrid floorGrid = new FloorGrid();
        floorGrid.setBuildingId(buildingId);
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            ArrayList<FloorGridItem> items = new ArrayList<>();
            while ((line = bufferedReader.readLine()) != null) {
                // Each line is floor;grid;values, where values is a comma-separated list kept as
                // strings; for example, F1;0.5;a,b,c gives grid 0.5 and three strings.
                String[] split = line.split(";");
                String floor = split[0];
                double grid = Double.parseDouble(split[1]);
                String[] llh = split[2].split(",");
                items.add(new FloorGridItem(floor, grid, llh));
                Logger.debug(TAG, floor + "," + grid + "," + Arrays.toString(llh));
            }
            floorGrid.setItems(items);
        } catch (IOException e) {
            Logger.error(TAG, "load floor grid error : ", e);
            Logger.record("IRDP", "ld FLG," + ExceptionUtil.describe(e));
            return null;
        } finally {
            try {
                if (bufferedReader != null) bufferedReader.close();
                if (fileReader != null) fileReader.close();
            } catch (Exception e) {
                Logger.error(TAG, "file reader close error : ", e);
            }
        }
        // An empty file yields a FloorGrid with an empty item list.
        return floorGrid;
    }
}
