/*
 * Updates an attached subtitles manager before each playback call reaches the underlying player;
 * with no manager attached, every override just delegates. Attaching a manager also posts it once
 * to a Handler on the calling thread. If the video is already playing at that moment, the manager
 * is marked running at once.
 */
package eu.ralrazo.vodplayer;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.VideoView;

import eu.ralrazo.vodplayer.subtitles.SubtitlesManager;

/**
 * Forwards playback state to the attached SubtitlesManager: RUNNING on start and resume, PAUSED on
 * pause, STOPPED on suspend and stop.
 */
public class SubtitledVideoView extends VideoView{

	/**
	 * Stays null until subtitles finish loading, so all the overrides below must tolerate its
	 * absence.
	 */
	private SubtitlesManager subtitlesManager = null;

	public SubtitlesManager getSubtitlesManager() {
		return subtitlesManager;
	}

	public void setSubtitlesManager(SubtitlesManager subtitlesManager) {
		this.subtitlesManager = subtitlesManager;
		if (subtitlesManager!=null){
			// A new Handler binds to the calling thread's Looper, so this setter must run on a
			// thread that has one, such as the UI thread where LoadSubtitles delivers its result.
			Handler h=new Handler();
			h.post(getSubtitlesManager());
			// Covers subtitles that arrive after start() has already run, when no manager was
			// present to be told.
			if (this.isPlaying())
				this.getSubtitlesManager().setStatus(SubtitlesManager.RUNNING);
		}
	}

	public SubtitledVideoView(Context context) {
		super(context);
		this.init();
	}

	public SubtitledVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public SubtitledVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	private void init() {

	}


	@Override
	public void pause() {
		if (subtitlesManager != null)
			subtitlesManager.setStatus(SubtitlesManager.PAUSED);
		super.pause();
	}

	@Override
	public void resume() {
		if (subtitlesManager != null)
			subtitlesManager.setStatus(SubtitlesManager.RUNNING);
		super.resume();
	}

	@Override
	public void start() {
		if (subtitlesManager != null)
			subtitlesManager.setStatus(SubtitlesManager.RUNNING);
		// The status is set to RUNNING before this call, and any exception it throws is printed
		// and not rethrown.
		try {
			super.start();
		}catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public void suspend() {
		if (subtitlesManager != null)
			subtitlesManager.setStatus(SubtitlesManager.STOPPED);
		super.suspend();
	}


	@Override
	public void stopPlayback()
	{
		if (subtitlesManager != null)
			subtitlesManager.setStatus(SubtitlesManager.STOPPED);
		super.stopPlayback();
	}
}
