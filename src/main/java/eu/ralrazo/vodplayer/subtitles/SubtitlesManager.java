package eu.ralrazo.vodplayer.subtitles;

import android.os.Handler;
import android.text.Html;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * Orchestrates the subtitling mechanism: shows the subtitle matching the
 * current video position.
 */
public class SubtitlesManager implements Runnable {

	public final static int STOPPED = 0;
	public final static int RUNNING = 1;
	public final static int PAUSED = 2;

	/**
	 * Milliseconds between position checks.
	 */
	private final static long DELAY = 1000;

	private boolean stopped = false;
	private int status = STOPPED;

	private TextView textView;
	private VideoView videoView;

	private Subtitle[] subtitles;
	private int currentSubtitleId = 0;

	public SubtitlesManager(VideoView videoView, TextView textView) {
		this.videoView = videoView;
		this.textView = textView;
	}

	public Subtitle[] getSubtitles() {
		return subtitles;
	}

	public void setSubtitles(Subtitle[] subtitles) {
		this.subtitles = subtitles;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public void run() {

		Subtitle activeSubtitle = null;

		Handler handler = new Handler();

		switch (status) {

			case RUNNING:
				int currentTime = videoView.getCurrentPosition();
				Subtitle currentSubtitle = findCurrentSubtitle(currentTime);
				updateSubtitle(activeSubtitle, currentSubtitle);
				break;
		}


		if (!isStopped())
			handler.postDelayed(this, DELAY);
	}

	/**
	 * Cues must be sorted by start time. The scan resumes from the last stored index and returns
	 * the cue covering the position, or null in a gap. It saves where it stopped, or the first
	 * index once past the last cue, so that a seek back finds its cue again.
	 */
	private Subtitle findCurrentSubtitle(int currentPosition) {

		Subtitle found = null;

		int i = currentSubtitleId;

		for (; i < subtitles.length; i++) {

			Subtitle subtitle = subtitles[i];

			if (subtitle.getStartTime() > currentPosition) {

				// position lies before this subtitle: step back to search again from an earlier index
				while (subtitle.getEndTime() > currentPosition && i > 0) {
					i--;
					subtitle = subtitles[i];
				}

				break;
			}

			if (subtitle.getStartTime() <= currentPosition && subtitle.getEndTime() >= currentPosition) {
				found = subtitle;
				break;
			}
		}

		currentSubtitleId = i < subtitles.length ? i : 0;

		return found;
	}

	private void updateSubtitle(Subtitle activeSubtitle, Subtitle currentSubtitle) {

		final boolean update;

		if (activeSubtitle == null) {

			update = true;
		} else {

			if (!activeSubtitle.equals(currentSubtitle))
				update = true;
			else
				update = false;
		}

		if (update) {
			if (currentSubtitle != null) {
				// Each carriage return gets a <br> after it, so line breaks survive the HTML
				// rendering.
				String newText = currentSubtitle.getSubtitle().replace("\r", "\r<br>");
				textView.setText(Html.fromHtml(newText));
			} else
				textView.setText("   ");
		}
	}
}
