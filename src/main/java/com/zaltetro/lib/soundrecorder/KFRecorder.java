package com.zaltetro.lib.soundrecorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Bundle;

import com.zaltetro.lib.utils.KFFileUtils;

import java.io.File;

/**
 * Records one voice clip at a time into the voice folder. State 0 is idle, 1 recording.
 */
public class KFRecorder {

	public interface OnStateChangedListener {
		void onStateChanged(int state);

		void onError(int error);
	}

	private OnStateChangedListener listener;
	private MediaRecorder recorder;
	private int state;
	private File sampleFile;
	private int sampleLength;
	private long sampleStart;

	public KFRecorder(Context context) {
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	public int state() {
		return state;
	}

	/**
	 * The loudness from 0 to 6 while recording.
	 */
	public int getAmplitude() {
		return state == 1 ? recorder.getMaxAmplitude() * 7 / 32768 : 0;
	}

	/**
	 * Writes the clip to the voice folder as name + extension; -1 sets no size limit.
	 */
	public void startRecording(int outputFormat, String name, String extension, boolean highQuality, long maxFileSize) {
		stop();
		sampleFile = new File(KFFileUtils.getVoiceWritePath(name + extension));
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(outputFormat);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(sampleFile.getPath());
			if (maxFileSize != -1L) {
				recorder.setMaxFileSize(maxFileSize);
			}
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			if (listener != null) {
				listener.onError(1);
			}
			return;
		}
		sampleStart = System.currentTimeMillis();
		setState(1);
	}

	public File sampleFile() {
		return sampleFile;
	}

	/**
	 * Seconds of the last clip.
	 */
	public int sampleLength() {
		return sampleLength;
	}

	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped right after the start: nothing was recorded
			}
			recorder.release();
			recorder = null;
			sampleLength = (int) ((System.currentTimeMillis() - sampleStart) / 1000);
			setState(0);
		}
	}

	/**
	 * Forgets the clip; its file stays for the chat to send.
	 */
	public void reset() {
		stop();
		sampleFile = null;
		sampleLength = 0;
	}

	/**
	 * The recording runs in this object, so it is always in step with the service.
	 */
	public boolean syncStateWithService() {
		return true;
	}

	public void saveState(Bundle state) {
		if (sampleFile != null) {
			state.putString("sample_path", sampleFile.getPath());
		}
		state.putInt("sample_length", sampleLength);
	}

	public void restoreState(Bundle state) {
		String path = state.getString("sample_path");
		if (path != null && new File(path).exists()) {
			sampleFile = new File(path);
			sampleLength = state.getInt("sample_length");
		}
	}

	private void setState(int state) {
		this.state = state;
		KFRecorderService.recording = state == 1;
		if (listener != null) {
			listener.onStateChanged(state);
		}
	}
}
