package eu.ralrazo.vodplayer;

import android.os.AsyncTask;
import android.util.Log;

import eu.ralrazo.vodplayer.subtitles.Subtitle;
import eu.ralrazo.vodplayer.subtitles.SubtitleReader;

import java.io.IOException;
import java.text.ParseException;
import java.util.Map;

/**
 * Fetches and parses subtitles off the UI thread, then hands the result to the callback on the UI
 * thread.
 */
public class LoadSubtitles extends
AsyncTask<SubtitlesCallback, Void, Subtitle[]> {
	private static final String TAG = LoadSubtitles.class.getName();
	SubtitlesCallback object = null;

	@Override
	protected Subtitle[] doInBackground(SubtitlesCallback... objects) {

		Subtitle[] subtitles = null;
		if (objects != null && objects.length > 0) {
			object = objects[0];
			// A film with no video URIs gets no subtitles, even if subtitle URIs exist.
			if (validFilm(object.getFilmDetails())) {
				String subtitlesURI=defaultSubtitles(object.getFilmDetails().getSubtitleURIs(), object.getLanguage());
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

	/**
	 * Prefers the URI for the requested language. Otherwise it takes whichever entry the map
	 * yields first, which has no defined order for a HashMap. Returns null for a null or empty
	 * map.
	 */
	private String defaultSubtitles(Map<String, String> subtitleURIs,
			String string) {
		String uri=null;

		if (subtitleURIs!=null){

			if (subtitleURIs.get(string)!=null)
				uri=subtitleURIs.get(string);
			else{
				if (subtitleURIs.size()>0){
					uri=subtitleURIs.values().iterator().next();
				}
			}

		}
		return uri;
	}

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
		// A null result covers every failure path, so any manager already attached is left in
		// place.
		if (object != null && result != null)
			object.updateSubtitlesManager(result);

	}

}
