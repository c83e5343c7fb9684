package eu.ralrazo.vodplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Description of the video to be viewed
 */
public class FilmDetails {

	/**
	 * The same key is used to store the subtitle URI and to look it up again in VODActivity.
	 */
	public static final String GREEK = "EL";
	private Map <String, String> videoURIs;
	private Map <String, String> subtitleURIs;

	/**
	 * @return the videoURIs
	 */
	public Map <String, String> getVideoURIs() {
		return videoURIs;
	}
	/**
	 * @param videoURIs the videoURIs to set
	 */
	public void setVideoURIs(Map <String, String> videoURIs) {
		this.videoURIs = videoURIs;
	}
	/**
	 * The map is created on the first add. A repeated quality key replaces the earlier URI.
	 */
	public void addVideoURI(String quality, String videoURI){
		if (this.videoURIs==null)
			this.videoURIs =  new HashMap<String, String>();
		videoURIs.put(quality, videoURI);
	}
	/**
	 * @return the subtitleURIs
	 */
	public Map <String, String> getSubtitleURIs() {
		return subtitleURIs;
	}
	/**
	 * @param subtitleURIs the subtitleURIs to set
	 */
	public void setSubtitleURIs(Map <String, String> subtitleURIs) {
		this.subtitleURIs = subtitleURIs;
	}

	/**
	 * Same lazy creation. There is one URI per language, a later add overwrites, and a null URI is
	 * stored as given.
	 */
	public void addSubtitleURI(String subtitleLanguage, String subtitleURI){
		if (this.subtitleURIs==null)
			this.subtitleURIs =  new HashMap<String, String>();
		subtitleURIs.put(subtitleLanguage, subtitleURI);
	}
}
