package com.zaltetro.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class KFUtils {

	/**
	 * The message table sorts its time column as text, so the date is written with its fields from
	 * largest to smallest, e.g. "2015-03-01 09:05:07.120".
	 */
	public static String getDate() {
		return format("yyyy-MM-dd HH:mm:ss.SSS");
	}

	public static String getMessageId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Used in file names, so it holds neither "/" nor "." (nor "_", which ends the voice length).
	 */
	public static String getPictureTimestamp() {
		return format("yyyyMMddHHmmssSSS");
	}

	public static String getVoiceTimestamp() {
		return format("yyyyMMddHHmmssSSS");
	}

	private static String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/**
	 * Hiding uses the focused view of the activity the context is; other contexts hide nothing.
	 */
	public static void showSysSoftKeybord(Context context, boolean show) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		} else if (context instanceof Activity) {
			View focus = ((Activity) context).getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
	}

	public static void doVibrate(Context context) {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
	}

	/**
	 * The scheme of links that open the web browser screen, e.g. "zaltetrocomexampleapp://".
	 */
	public static String getUrlScheme(Context context) {
		return "zaltetro" + context.getPackageName().replace(".", "") + "://";
	}
}
