/*
 * Keeps pictures as PNG files in one folder under the external storage. getFileName turns a URL
 * into a file name, SaveFile writes a bitmap under that name and loadFile reads it back, so the
 * same URL always finds the same file. createDir and isExistDir work on any folder under the
 * storage root, not only this one.
 */
package org.zalrorix.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files in one folder on the external storage, given relative to its root.
 */
public class FileManager {

	private File dir = null;

	public FileManager(String relDir) {
		// Only the path is built here; SaveFile makes the folder when it first runs.
		dir = new File(Environment.getExternalStorageDirectory(), relDir);
	}

	public void createDir(String relDir) {
		new File(Environment.getExternalStorageDirectory(), relDir).mkdirs();
	}

	public boolean isExistDir(String relDir) {
		return new File(Environment.getExternalStorageDirectory(), relDir)
				.isDirectory();
	}

	/**
	 * The name a picture's URL is stored under in this folder: the URL with every character that
	 * can't stand in a file name replaced by '_'.
	 */
	public String getFileName(String url) {
		return url.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public boolean isFileExist(String fileName) {
		return new File(dir, fileName).isFile();
	}

	/**
	 * Reads a stored picture, at half size when isSample is true; null if it isn't a picture.
	 */
	public Bitmap loadFile(String fileName, boolean isSample)
			throws FileNotFoundException {
		if (!isFileExist(fileName)) {
			throw new FileNotFoundException(fileName);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves the width and the height, which leaves a quarter of the
		// pixels.
		options.inSampleSize = isSample ? 2 : 1;
		return BitmapFactory.decodeFile(new File(dir, fileName).getPath(),
				options);
	}

	public void SaveFile(String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		// Makes the folder and any missing parents, and does nothing if they already exist.
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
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

	public String getDirPath() {
		return dir.getAbsolutePath();
	}
}
