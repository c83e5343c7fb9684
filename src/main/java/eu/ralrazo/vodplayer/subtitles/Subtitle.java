/*
 * Holds one parsed cue as a mutable bean that a reader fills field by field, with the text lines
 * of the cue gathered into one string.
 */
package eu.ralrazo.vodplayer.subtitles;

/**
 * One .srt cue: its id, its start and end times in milliseconds and its text lines, joined with
 * "\r" (SubtitlesManager turns each into a line break).
 */
public class Subtitle {

	private int id;
	private long startTime;
	private long endTime;
	private String subtitle;

	public void setId(int id) {
		this.id = id;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Adds one text line of the cue.
	 */
	public void addSubtitle(String line) {
		// The first line is stored as it is and each later line follows a "\r", so adding "Two"
		// then "lines" gives "Two\rlines".
		subtitle = subtitle == null ? line : subtitle + "\r" + line;
	}
}
