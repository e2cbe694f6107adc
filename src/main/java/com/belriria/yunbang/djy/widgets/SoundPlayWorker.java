package com.belriria.yunbang.djy.widgets;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundPlayWorker extends Worker<Object> {

	private boolean loop;
	private String path;
	private MediaPlayer mediaPlayer = new MediaPlayer();

	public SoundPlayWorker() {
		super();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public void setLooping(boolean b) {
		loop = b;
	}

	public void play(String path) {
		this.path = path.replace("sound://", "http://");
		// No listener is passed, so a playback failure is only printed by the worker thread.
		startSelf(null);
	}

	public void stop() {
		mediaPlayer.stop();
		mediaPlayer.reset();
	}

	public void release() {
		stop();
		mediaPlayer.release();
	}

	@Override
	public synchronized Object main() throws WorkerError {
		// One play at a time: a second play's thread waits here until the first has started.
		// The player is reset first because setDataSource is only allowed in the idle state.
		stop();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.setLooping(loop);
			// prepare() blocks until the stream is ready, which is why this runs on the worker
			// thread.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			throw new WorkerError(e);
		}
		return null;
	}

	@Override
	public boolean isSingleWorker() {
		return false;
	}

}
