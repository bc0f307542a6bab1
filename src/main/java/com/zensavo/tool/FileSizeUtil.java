package com.zensavo.tool;

import java.io.File;
import java.util.Locale;

/**
 * Size of the image cache folders for the settings screen, and emptying them.
 */
public class FileSizeUtil {

	/** Bytes in the folder and everything below it; 0 for a missing folder. */
	public long getFolderSize(File folder) throws Exception {
		long size = 0;
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null) {
			return folder != null && folder.isFile() ? folder.length() : 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	/** For example 3.20M, 512.00K or 12B. */
	public String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.2fK", size / 1024.0);
		}
		if (size < 1024L * 1024 * 1024) {
			return String.format(Locale.US, "%.2fM", size / 1048576.0);
		}
		return String.format(Locale.US, "%.2fG", size / 1073741824.0);
	}

	/** Deletes everything inside the folder; the folder itself stays for its cache. */
	public void deleteFolder(File folder) {
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			deleteFolder(f);
			f.delete();
		}
	}
}
