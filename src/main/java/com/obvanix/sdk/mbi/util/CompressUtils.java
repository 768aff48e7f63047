/*
 * Builds zip archives from lists of files and directories. Each public zipFiles opens one
 * ZipOutputStream on the target file and passes every listed item to the recursive zipFile with an
 * empty parent path. It closes the stream in a finally block, so the archive is finished even when
 * one file fails. zipFile walks directories depth-first and turns each regular file into one entry
 * named by its path relative to the listed item, copying the bytes through a 1 MiB buffer.
 */
package com.obvanix.sdk.mbi.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Description 数据压缩
 */
public class CompressUtils {

    /**
     * Size in bytes (1024 * 1024), used for the copy buffer and for the buffered streams on both
     * the input and output sides.
     */
    private static final int BUFF_SIZE = 1048576; // 1M Byte

    /**
     * 压缩文件
     *
     * @param file
     *            待压缩文件
     * @param zipOut
     *            压缩流
     * @param pPathName
     *            压缩目录
     * @throws FileNotFoundException
     * @throws IOException
     */
   private static void zipFile(File file, ZipOutputStream zipOut, String pPathName)
            throws FileNotFoundException, IOException {
        // At top level pPathName is "", so the entry name is just the file name; below that,
        // parent and name are joined with File.separator, e.g. "logs" and "a.txt" give
        // "logs/a.txt" where the separator is '/'.
        String zipPathName = pPathName + (pPathName.trim().length() == 0 ? "" : File.separator) + file.getName();
        // 中文乱码
        String reName = zipPathName;
        // A directory adds no entry of its own, only the files under it, so an empty directory
        // leaves nothing in the archive.
        if (file.isDirectory()) {
            for (File fileSec : file.listFiles()) {
                zipFile(fileSec, zipOut, reName);
            }
        } else {
            byte[] buf = new byte[BUFF_SIZE];
            int len = 0;
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), BUFF_SIZE);
            try {
                ZipEntry ze = new ZipEntry(reName);
                // putNextEntry has to come before any write so the bytes belong to this entry.
                zipOut.putNextEntry(ze);
                while ((len = in.read(buf)) != -1) {

                    zipOut.write(buf, 0, len);
                }
            } finally {
                // The input file is closed even when a write fails; the exception then reaches
                // zipFiles, which still closes the archive.
                in.close();
            }
            zipOut.flush();
            // Ends this entry so the next putNextEntry starts a fresh one.
            zipOut.closeEntry();
        }
    }

    /**
     * 压缩多个文件
     *
     * @param files
     *            待压缩文件集合
     * @param zipName
     *            压缩文件名
     * @throws IOException
     */
    public  static void zipFiles(ArrayList<File> files, File zipName) throws IOException {
        // 相当于打开压缩文件输出流
        ZipOutputStream zipOut = null;
        // 打开一个压缩输出流
        zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipName), BUFF_SIZE));
        try {
            for (File file : files) {
                zipFile(file, zipOut, "");
            }
        } finally {
            // Closing writes the zip central directory and closes the underlying file stream.
            zipOut.close();
        }
    }

    /**
     * 压缩多个文件
     *
     * @param files
     *            待压缩文件集合
     * @param zipName
     *            压缩文件名
     * @param zipComment
     *            压缩文件注释
     * @throws IOException
     */
    public  static void zipFiles(ArrayList<File> files, File zipName, String zipComment) throws IOException {
        // 相当于打开压缩文件输出流
        ZipOutputStream zipOut = null;
        // 打开一个压缩输出流
        zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipName), BUFF_SIZE));
        try {
            for (File file : files) {
                zipFile(file, zipOut, "");
            }
            // The comment is set after all entries and before close, because it is written into
            // the archive's end record when the stream closes.
            zipOut.setComment(zipComment);
        } finally {
            zipOut.close();
        }
    }

}
