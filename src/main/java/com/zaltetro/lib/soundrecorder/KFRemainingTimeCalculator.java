package com.zaltetro.lib.soundrecorder;

import android.os.Environment;

import java.io.File;

/**
 * Tells whether one more second of recording fits: on the storage card and, when one is set,
 * within the file size limit.
 */
public class KFRemainingTimeCalculator {

	private int bitRate = 16384;
	private File file;
	private long maxBytes;

	public void reset() {
		file = null;
	}

	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	public void setFileSizeLimit(File file, long maxBytes) {
		this.file = file;
		this.maxBytes = maxBytes;
	}

	public boolean diskSpaceAvailable() {
		long second = bitRate / 8;
		return Environment.getExternalStorageDirectory().getUsableSpace() > second
				&& (file == null || maxBytes - file.length() > second);
	}
}
