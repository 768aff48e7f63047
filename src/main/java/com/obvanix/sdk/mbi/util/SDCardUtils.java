/*
 * Reads and writes one named file under a "pdsdk" folder on external storage. The file name is
 * fixed per instance at construction, and SDPATH is computed for each instance when it is created.
 * Every file operation rebuilds the path as SDPATH plus the name. Static helpers report the
 * storage root and whether it is mounted.
 */
package com.obvanix.sdk.mbi.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * SD卡相关的辅助类
 *
 */
public class SDCardUtils {

	public static final String SD_DEVICEID_FILE_NAME = "pd_deviceid";
	/**
	 * If getSDcardPath returns null, concatenation gives a path starting with the text "null".
	 */
	public String SDPATH = getSDcardPath() + File.separator + "pdsdk"
			+ File.separator;
	private String myfileName; //文件名

	public SDCardUtils(String myfileName) {
		this.myfileName = myfileName;
	}
	
	/**
	 * 获取SD卡路径
	 * 
	 * @return
	 */
	public static String getSDcardPath() {

		String dirPath = null;
		try {
			// An exception here is printed and the method returns null.
			dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} catch (Exception io) {
			io.printStackTrace();
		}
		return dirPath;
	}

	/**
	 * 判断SDCard是否可用
	 * 
	 * @return
	 */
	public static boolean isAvailable() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * create pdsdk dir
	 * 
	 * @param dirName
	 * @return
	 */
	public File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdir creates only the last path element, so the pdsdk folder has to exist already. Its
		// result is ignored, and the returned File may not exist.
		dir.mkdir();
		return dir;
	}
	

	/**
	 * create deviceid file
	 * 
	 * @return
	 * @throws IOException
	 */
	public File createSDFile() throws IOException {
		File file = new File(SDPATH + myfileName);
		// mkdirs creates the pdsdk folder if needed. createNewFile leaves an existing file
		// untouched.
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	/** 判断文件是否存在 */
	public boolean isFileExist() {
		File file = new File(SDPATH + myfileName);
		return file.exists();
	}

	/** 读文件 */
	public String readFile() {
		File file = new File(SDPATH + myfileName);
		String read = null;
		try {
			FileInputStream inputStream = new FileInputStream(file);
			InputStreamReader inputreader = new InputStreamReader(
					inputStream);
			BufferedReader buffreader = new BufferedReader(inputreader);
			StringBuilder sb = new StringBuilder();
			String line = "";
			// readLine strips line endings, so a file with several lines comes back as one string
			// with no separators.
			while ((line = buffreader.readLine()) != null) {
				sb.append(line);
			}
			// read stays null if opening or reading fails.
			read = sb.toString();
			inputStream.close();
			buffreader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return read;
	}

	/** 写文件 */
	public void writeFile(String str) {
		File file = new File(SDPATH + myfileName);
		try {
			// Without append mode, any existing content is replaced.
			FileOutputStream outStream = new FileOutputStream(file);
			try {
				// getBytes uses the platform default charset.
				outStream.write(str.getBytes());
			} finally {
				outStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
