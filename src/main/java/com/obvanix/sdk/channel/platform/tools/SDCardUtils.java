/*
 * Reads and writes one named text file in a "pdsdk" folder at the root of external storage. Each
 * instance fixes that folder path and the file name at construction, and every file method
 * rebuilds the File from those two. Errors are printed and swallowed: readFile then returns null,
 * and writeFile leaves the file as the failure left it.
 */
package com.obvanix.sdk.channel.platform.tools;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SDCardUtils {

    public static final String SD_DEVICEID_FILE_NAME = "pd_deviceid";
    public String SDPATH;
    private String myfileName;

    public SDCardUtils(String fileName) {
        // The path ends with a separator so names are appended directly, e.g.
        // "<root>/pdsdk/pd_deviceid".
        SDPATH = getSDcardPath() + File.separator + "pdsdk" + File.separator;
        myfileName = fileName;
    }

    public static String getSDcardPath() {
        // Stays null when the Environment call throws.
        String s = null;
        try {
            s = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 判斷SD是否可以用
     */
    public static boolean isAvailable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as usable; a read-only mount returns false.
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    public File createSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // mkdir creates only the last path level and its result is ignored, so the File is
        // returned whether or not the directory exists.
        dir.mkdir();
        return dir;
    }

    public File createSDFile() throws IOException {
        File file = new File(SDPATH + myfileName);
        // createNewFile needs the folder to exist already and does nothing when the file is
        // present.
        file.createNewFile();
        return file;
    }

    public boolean isFileExist() {
        File file = new File(SDPATH + myfileName);
        return file.exists();
    }

    public String readFile() {
        File file = new File(SDPATH + myfileName);
        FileInputStream in = null;
        String content = null;
        try {
            in = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line terminators, so lines are joined with no separator, e.g.
            // "ab\ncd" is returned as "abcd".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
            content = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    public void writeFile(String content) {
        File file = new File(SDPATH + myfileName);
        FileOutputStream out = null;
        try {
            // Opening without append truncates the file, so each write replaces the whole content;
            // a null content throws inside the try and is only printed.
            out = new FileOutputStream(file);
            out.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
