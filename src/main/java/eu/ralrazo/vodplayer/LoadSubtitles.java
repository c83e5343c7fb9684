/*
 * Parses a subtitle file off the main thread for the first callback passed to execute, then gives
 * a non-null result to that callback on the UI thread. The background step requires a film with at
 * least one video URI. It picks the subtitle URI for the callback's language, or falls back to any
 * URI present. Parse, I/O and runtime failures are logged and leave the result null, so no
 * subtitles manager is built.
 */
package eu.ralrazo.vodplayer;

import android.os.AsyncTask;
import android.util.Log;

import eu.ralrazo.vodplayer.subtitles.Subtitle;
import eu.ralrazo.vodplayer.subtitles.SubtitleReader;

import java.io.IOException;
import java.text.ParseException;
import java.util.Map;

public class LoadSubtitles extends
AsyncTask<SubtitlesCallback, Void, Subtitle[]> {
	private static final String TAG = LoadSubtitles.class.getName();
	/**
	 * Kept from doInBackground so onPostExecute, which runs later on the UI thread, reaches the
	 * same callback; any callbacks after the first are ignored.
	 */
	SubtitlesCallback callback = null;

	@Override
	protected Subtitle[] doInBackground(SubtitlesCallback... callbacks) {

		Subtitle[] subtitles = null;
		if (callbacks != null && callbacks.length > 0) {
			callback = callbacks[0];
			if (validFilm(callback.getFilmDetails())) {
				String subtitlesURI=defaultSubtitles(callback.getFilmDetails().getSubtitleURIs(), callback.getLanguage());
				if (subtitlesURI!=null) {
					try {
						SubtitleReader reader=new SubtitleReader();
						subtitles = reader.getSubtitles(subtitlesURI);
					} catch (ParseException e) {
						Log.e(TAG, "ParseException while reading subtitles",
								e);
					} catch (IOException e) {
						Log.e(TAG, "IOException while reading subtitles", e);
					}catch(RuntimeException rte){
						Log.e(TAG, "RuntimeException while reading subtitles", rte);
					}
				}
			}
		}

		return subtitles;

	}

	private String defaultSubtitles(Map<String, String> subtitleURIs,
			String language) {
		String uri=null;

		if (subtitleURIs!=null){

			if (subtitleURIs.get(language)!=null)
				uri=subtitleURIs.get(language);
			else{
				if (subtitleURIs.size()>0){
					// Which value comes first depends on the map's iteration order. With the
					// single entry {"EL": null}, this yields null and nothing is read.
					uri=subtitleURIs.values().iterator().next();
				}
			}

		}
		return uri;
	}

	/**
	 * Only video URIs are checked here: a null film, a null video map or an empty one all return
	 * false.
	 */
	private boolean validFilm(FilmDetails filmDetails) {
		boolean valid=true;
		if (filmDetails==null)
			valid=false;
		else if (filmDetails.getVideoURIs()==null|| filmDetails.getVideoURIs().size()==0)
			valid=false;
		return valid;
	}

	@Override
	protected void onPostExecute(Subtitle[] result) {
		if (callback != null && result != null)
			callback.updateSubtitlesManager(result);

	}

}
