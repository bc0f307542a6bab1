package com.zaltetro.lib.utils;

import android.util.Log;

import com.zaltetro.lib.interfaces.KFAPIs;

/**
 * Debug log of the chat library, written only while KFAPIs.DEBUG is set.
 */
public class KFLog {

	public static void d(String msg) {
		if (KFAPIs.DEBUG) {
			Log.d("zaltetro", String.valueOf(msg));
		}
	}
}
