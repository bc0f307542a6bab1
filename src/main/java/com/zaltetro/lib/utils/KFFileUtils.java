package com.zaltetro.lib.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures and voice clips of the chat live on the storage card, under zaltetro/image and
 * zaltetro/voice.
 */
public class KFFileUtils {

	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static File dir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "zaltetro/" + name);
		dir.mkdirs();
		return dir;
	}

	/**
	 * Where the camera writes a photo: the same name gives the same file.
	 */
	public static File getTempImage(String name) {
		return new File(dir("image"), name + ".jpg");
	}

	/**
	 * Returns the path of the saved JPEG, or null when it could not be written.
	 */
	public static String savePhotoToSDCard(String fileName, Bitmap bitmap) {
		File file = new File(dir("image"), fileName);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getPath();
		} catch (IOException e) {
			KFLog.d(e.toString());
			return null;
		}
	}

	/**
	 * An absolute path, for recordings and for received clips alike.
	 */
	public static String getVoiceWritePath(String fileName) {
		return new File(dir("voice"), fileName).getPath();
	}
}
