/*
 * Static file helpers for the SDK's log storage: creating directories in internal or external
 * storage, listing files recursively, filtering by suffix, naming zip archives, reading whole
 * files, appending text and deleting trees. Most failures are logged through the shared MBILog
 * instance and are not thrown. Those methods return false, null or "" instead of throwing.
 * createMemory pairs directory creation with a flag stored through SPUtils.
 */
package com.obvanix.sdk.mbi.util;

import android.content.Context;

import com.obvanix.sdk.mbi.constant.MBIConstant;
import com.obvanix.sdk.mbi.log.MBILog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

public class FileUtils {

    /**
     * One shared logger for all static methods.
     */
    private static MBILog log = MBILog.getInstance();

    /**
     * 递归删除文件
     *
     * @param file
     */
    public static void RecursionDeleteFile(File file) {
        // A regular file is deleted directly, and the return skips the trailing log call.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // A directory that is empty or cannot be listed is removed at once.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            // Children go first because File.delete removes only empty directories.
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }
        // Reached for directories that had children, and also for paths that are neither a file
        // nor a directory, such as a missing path.
        log.d("deleteFile");
    }

    /**
     * 根据实际路径改变文件命
     *
     * @param oldPath
     * @param newPath
     */
    public static void changeFileName(String oldPath, String newPath) {
        File f = new File(oldPath);
        // The boolean result of renameTo is not passed back to the caller.
        f.renameTo(new File(newPath));
    }

    /**
     * 创建目录并将SP写入标志位
     *
     * @param context
     * @param dirPath
     */
    public static void createMemory(Context context, String dirPath) {
        createMemoryDir(dirPath);
        // Stores "succeed" under the create_dir key of the mbi_sp preferences, which
        // SPUtils.getCreateDirSP reads back.
        SPUtils.setCreateDirSP(context, "succeed");
    }

    /**
     * 在非SD下创建目录
     *
     * @param context
     * @param dirPath
     */
    public static void createMemoryDir(Context context, String dirPath) {
        // Creates the directory only when the path equals MEMORY_CMBI_GAME_LOG_DIR; any other path
        // does nothing.
        if (MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR.equals(dirPath)) {
            createMemoryDir(dirPath);
        }
    }

    /**
     * 在非SD下创建目录
     *
     * @param dirPath 目录
     */
    public static boolean createMemoryDir(String dirPath) {
        File file = new File(dirPath);
        // Stays false when the directory already exists, so true means this call created it.
        boolean result = false;
        //if dir not exist and create
        if (!file.isDirectory()) {
            //if false and try again
            if (!(result = file.mkdirs())) {
                // A second mkdirs attempt if the first one returned false.
                result = file.mkdirs();
            }
            if (result) {
                log.d("createMemoryDir success:" + dirPath);
            } else {
                log.d("createMemoryDir failure:" + dirPath);
            }

        } else {
            log.d(dirPath + " are already there");
        }
        return result;
    }

    /**
     * SDCard下创建目录
     *
     * @param dirPath 目录
     */
    public static boolean createSDCardDir(String dirPath) {
        boolean result = false;
        // Result is true only when storage is mounted and this call created the directory; an
        // existing directory leaves it false.
        if (SDPathUtils.isAvailable()) {
            File file = new File(dirPath);
            //if dir not exist and create
            if (!file.isDirectory()) {
                //if false and try again
                if (!(result = file.mkdirs())) {
                    result = file.mkdirs();
                }
            }
            if (result) {
                log.d("createSDCardDir success:" + dirPath);
            } else {
                log.d("createSDCardDir failure:" + dirPath);
            }
        } else {
            log.d(dirPath + " are already there");
        }
        return result;
    }

    /**
     * 获取指定文件列表
     *
     * @param files  待压缩的文件目录
     * @param suffix 文件后缀 .zip
     * @return
     */
    public static ArrayList<File> getAssignFileList(ArrayList<File> files, String suffix) {
        ArrayList<File> resultFiles = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            //将文件统一转换成小写
            if (files.get(i).getName().toLowerCase().endsWith(suffix)) {
                resultFiles.add(files.get(i));
            }
        }
        return resultFiles;
    }

    /**
     * 获取Zip文件名称
     */
    public static String getZipName(Context context) {
        // The timestamp has minute precision, so two calls in the same minute give the same name.
        String tStringDateTime = DateUtils.formatDate(new Date(), "yyyyMMddHHmm");
        StringBuffer sb = new StringBuffer();
        // Yields "MBI001_<cmbi_app_key>_<yyyyMMddHHmm>_v1.4.zip". A missing key comes back as null
        // from PropertiesUtil and is appended as the text "null".
        sb.append("MBI001").append("_").
                append(PropertiesUtil.getString(context, "common.properties", "cmbi_app_key")).append("_")
                .append(tStringDateTime).append("_").append("v1.4").append(".zip");
        return sb.toString();
    }

    /**
     * 判断文件存在且是目录
     *
     * @param dir
     * @return true存在;false不存在
     */
    public static boolean isExistDir(String dir) {
        File file = new File(dir);
        return file.exists() && file.isDirectory();
    }

    /**
     * 读写文件
     *
     * @param path
     */
    public static String read(String path) {
        String result = "";
        File file = new File(path);
        try {
            FileInputStream inputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
            inputStream.close();
        } catch (IOException e) {
            // On an IOException the method logs it and returns "".
            log.e(e);
        }
        return result;
    }

    /**
     * 刷新 log文件列表
     *
     * @param dirPath
     */
    public static ArrayList<File> refreshFileList(String dirPath) {
        File dir = new File(dirPath);
        ArrayList<File> fileArrayList = new ArrayList<>();
        File[] files = dir.listFiles();
        // null means dirPath is not a directory or could not be listed; an empty directory gives
        // an empty list.
        if (files == null)
            return null;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                // Subdirectories are flattened into the one list, and a subdirectory that returns
                // null is skipped. The result holds only files, never directories.
                ArrayList<File> subFiles = refreshFileList(files[i].getAbsolutePath());
                if (subFiles != null) {
                    fileArrayList.addAll(subFiles);
                }

            } else {
                fileArrayList.add(files[i]);
            }
        }
        return fileArrayList;
    }

    /**
     * 写文件
     *
     * @param fileName 文件名
     * @param context  内容
     */
    public static void write(File fileName, String context) {
        FileWriter fWriter = null;
        try {
            //追加数据
            fWriter = new FileWriter(fileName, true);
            // Each call appends one record ended by CRLF.
            fWriter.write(context + "\r\n");

        } catch (IOException e) {
            log.e(e);
        } finally {
            if (fWriter != null) {
                try {
                    // The writer is closed in finally so the file handle is released even after a
                    // write error.
                    fWriter.close();
                } catch (IOException e) {
                    log.e(e);
                }
            }
        }
    }

    /**
     * 写文件
     *
     * @param fileName 文件名
     * @param context  内容
     */
    public static void writeSingleLine(File fileName, String context) {
        FileWriter fWriter = null;
        try {
            //追加数据
            fWriter = new FileWriter(fileName, true);
            // Unlike write, no line terminator is added, so successive calls join on one line.
            fWriter.write(context);

        } catch (IOException e) {
            log.e(e);
        } finally {
            if (fWriter != null) {
                try {
                    fWriter.close();
                } catch (IOException e) {
                    log.e(e);
                }
            }
        }
    }

}
