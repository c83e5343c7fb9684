/*
 * Downloads an .srt file from a URL and turns it into an array of Subtitle cues. getSubtitles
 * reads every line into memory as UTF-8, then processFileContents walks those lines as a small
 * state machine. parseTimeLine converts each timing line's two stamps into milliseconds.
 */
package eu.ralrazo.vodplayer.subtitles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads .srt subtitle files from a URL.
 */
public class SubtitleReader {

  private List<String> readSRTContents(String uri) throws IOException {

    URL url = new URL(uri);
    // The finally block below closes this reader even if a read fails partway.
    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "utf8"));
    // 1000 is only the initial capacity, and the list grows for longer files.
    List<String> buffer = new ArrayList<String>(1000);

    String inputLine;

    try {
      while ((inputLine = in.readLine()) != null)
        buffer.add(inputLine);
    } finally {
      in.close();
    }

    return buffer;
  }

  /**
   * Lines run through a three-step cycle: id, then timing line, then text lines until a blank line
   * closes the cue. A closed cue is stored when the next line arrives, the last one when the lines end.
   */
  private List<Subtitle> processFileContents(List<String> contents) throws ParseException {

    List<Subtitle> subtitles = new ArrayList<Subtitle>();

    if (contents != null) {

      int step = 0;
	  int id = 0;
	  long startTime;
	  long endTime;
      boolean completeSubtitle = false;
      Subtitle subtitle = new Subtitle();

      for (String line : contents) {

        if (completeSubtitle) {
          subtitles.add(subtitle);
          subtitle = new Subtitle();
          completeSubtitle = false;
          step = 0;
        }

        switch (step) {

          case 0: // ID
			if (("").equals(line.trim()))
				continue; // an extra blank line between cues or at the end
			try {
				id = Integer.parseInt(line);
			} catch (NumberFormatException e) {
				// If an id line does not parse, it is retried without its first character, so
				// "x12" gives 12. A second failure propagates as NumberFormatException.
				id = Integer.parseInt(line.substring(1));
			}
            subtitle.setId(id);

            step++;
            continue;

          case 1: // TIME
            startTime = parseTimeLine(line, 1);
            subtitle.setStartTime(startTime);
            endTime = parseTimeLine(line, 2);
            subtitle.setEndTime(endTime);

            step++;
            continue;

          case 2: // TEXT

            if (line == null || ("").equals(line.trim()))
              completeSubtitle = true;
            else
              subtitle.addSubtitle(line);

            continue;
        }
      }
      // This catches a final cue with no blank line after it. It also catches a cue closed by a
      // trailing blank line, because completeSubtitle is only checked when another line arrives.
      if (step == 2)
        subtitles.add(subtitle);
    }

    return subtitles;
  }

  private long parseTimeLine(String line, int i) throws ParseException {

    // With GMT set, a stamp like 00:01:02,500 yields 62500 ms rather than a value shifted by the
    // local zone.
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss,S");
    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

    long time = 0;

    switch (i) {
      case 1:
        // This relies on the fixed layout "HH:mm:ss,SSS --> HH:mm:ss,SSS": characters 0 to 11 hold
        // the start, and everything from index 17 holds the end.
        String start = line.substring(0, 12);
        Date startDate = sdf.parse(start);
        time = startDate.getTime();
        break;

      case 2:
        String end = line.substring(17);
        Date endDate = sdf.parse(end);
        time = endDate.getTime();
        break;
    }

    return time;
  }

  public Subtitle[] getSubtitles(String url) throws ParseException, IOException {

    List<String> contents = readSRTContents(url);

    List<Subtitle> subtitles = processFileContents(contents);

    return subtitles.toArray(new Subtitle[] {});
  }
}
