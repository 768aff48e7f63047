/*
 * Reads and writes text files under a "pdsdk" folder at the root of external storage. Each
 * instance is bound to one file name from its constructor; the no-argument methods use that file,
 * and the overloads take a name relative to the same folder. SDPATH is built per instance at
 * construction, and if getSDcardPath returns null, string concatenation makes the path start with
 * "null".
 */
package com.obvanix.utils.SystemUtils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * SDCARD工具类
 * 在sdcard上面读写文件
 */
public class SDCardUtils {
    //sd卡中的路径 {sd卡路径}/pdsdk
    public String SDPATH = getSDcardPath() + File.separator + "pdsdk" + File.separator;
    //deviceid 备份
    public static final String SD_DEVICEID_FILE_NAME = "pd_deviceid";
    public static final String SD_GUEST_TEMP_FILE_NAME = "pd_guest_backup.txt";
    private String myfileName = "";

    public SDCardUtils(String fileName) {
        this.myfileName = fileName;
    }

    /**
     * 获取sdcard路径
     *
     * @return
     */
    public static String getSDcardPath() {
        // Returns null when the storage lookup throws, with the stack trace printed.
        String sdcard_path = null;

        try {
            sdcard_path = Environment.getExternalStorageDirectory().getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdcard_path;
    }


    /**
     * 判断SDCard是否存在
     *
     * @return
     */
    public static boolean isAvailable() {
        // True only for the MEDIA_MOUNTED state, so a read-only mount counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 在SD卡上创建文件夹
     *
     * @param name 需要在sd卡上面创建的文件名
     * @return 返回创建的sd卡文件夹
     */
    public File createSDDir(String name) {
        // mkdir creates only the last folder, so if pdsdk itself is absent nothing is created; its
        // result is not checked, and the returned File may not exist.
        File dir = new File(SDPATH + name);
        //创建文件夹
        dir.mkdir();
        return dir;
    }


    /**
     * 在SD上创建文件
     *
     * @return
     * @throws IOException
     */
    public File createSDFile() throws IOException {
        // mkdirs creates pdsdk and any subfolders inside myfileName; createNewFile leaves an
        // existing file untouched.
        File file = new File(SDPATH + myfileName);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /**
     * 使用用户定义的文件名
     *
     * @param filePath
     * @return
     * @throws IOException
     */
    public File createSDFile(String filePath) throws IOException {
        // Only the pdsdk folder is created, not subfolders in filePath, so for "a/b.txt" the
        // folder "a" must already exist or createNewFile throws IOException.
        String tempSDPATH = SDPATH;
        filePath = tempSDPATH + filePath;
        // 使用给定的路径创建目标文件的路径
        File file = new File(tempSDPATH);
        if (file != null && !(file.exists() && file.isDirectory())) { // 如果文件夹不存在则自动创建
            file.mkdirs();
        }
        file = new File(filePath);
        if (file != null && !file.exists()) { // 如果不存在则自动创建
            file.createNewFile();
        }
        return file;
    }

    /**
     * 检查文件是否存在
     *
     * @return
     */
    public boolean isFileExist() {
        File file = new File(SDPATH + myfileName);
        return file.exists();
    }

    /**
     * 带参文件名检查
     *
     * @param fileName
     * @return
     */
    public boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * 读取文件
     *
     * @return
     */
    public String readFile() {
        // Lines are rejoined with CRLF whatever their original endings, with no trailing break,
        // e.g. "x\ny\n" reads back as "x\r\ny". The platform default charset is used. A missing
        // file or read error returns null.
        File file = new File(SDPATH + myfileName);
        String result = null;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String readline = "";
            StringBuffer sb = new StringBuffer();
            while ((readline = br.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append("\r\n");
                }
                sb.append(readline);
            }
            br.close();
            result = sb.toString();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * 将字符串写到sd卡文件中
     *
     * @param str
     */
    public void writeFile(String str) {
        // Replaces the whole file using the platform default charset. Parent folders are not
        // created, so a missing folder or a null string leads to a printed stack trace and nothing
        // written.
        File filedir = new File(SDPATH + myfileName);
        try {
            FileOutputStream fs = new FileOutputStream(filedir);
            fs.write(str.getBytes());
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
