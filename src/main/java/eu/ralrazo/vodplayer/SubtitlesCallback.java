/*
 * Carries the film details, the requested subtitle language, the video view and the text view for
 * subtitle lines into the loading task. Once subtitles are parsed, it wraps them in a new
 * SubtitlesManager bound to both views and attaches that manager to the video view.
 */
package eu.ralrazo.vodplayer;

import android.widget.TextView;

import eu.ralrazo.vodplayer.subtitles.Subtitle;
import eu.ralrazo.vodplayer.subtitles.SubtitlesManager;

public class SubtitlesCallback {

	private SubtitledVideoView videoView;
	private TextView subtitlesView;
	private FilmDetails filmDetails;
	private String language;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public FilmDetails getFilmDetails() {
		return filmDetails;
	}

	public void setFilmDetails(FilmDetails filmDetails) {
		this.filmDetails = filmDetails;
	}

	public SubtitledVideoView getVideoView() {
		return videoView;
	}

	public void setVideoView(SubtitledVideoView videoView) {
		this.videoView = videoView;
	}

	public TextView getSubtitlesView() {
		return subtitlesView;
	}

	public void setSubtitlesView(TextView subtitlesView) {
		this.subtitlesView = subtitlesView;
	}

	/**
	 * @param subtitles
	 *            : the generated subtitles array
	 */
	public void updateSubtitlesManager(Subtitle[] subtitles) {
		/* Let's load the subtitles into a Subtitle Manager */
		SubtitlesManager subtManager = new SubtitlesManager(videoView,
				subtitlesView);
		// Each call builds a fresh manager; videoView and subtitlesView must already be set, since
		// the manager is bound to both and attached through videoView.
		subtManager.setSubtitles(subtitles);

		/* We're good to attach the subtitle manager to the video view */
		videoView.setSubtitlesManager(subtManager);
	}


}
