/*
 * Writes small .srt files to a temporary folder and parses them with SubtitleReader through their
 * file URIs. The tests check the number of cues, the times in milliseconds and the joined text,
 * and that runs of blank lines neither add empty cues nor drop the last cue.
 */
package eu.ralrazo.vodplayer.subtitles;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubtitleReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsEveryCueWithItsTimesAndText() throws Exception {
        File srt = folder.newFile("film.srt");
        Files.write(srt.toPath(), ("1\n00:00:01,000 --> 00:00:02,500\nHello\n\n"
                + "2\n00:01:02,500 --> 00:01:04,000\nTwo\nlines\n").getBytes(StandardCharsets.UTF_8));

        Subtitle[] cues = new SubtitleReader().getSubtitles(srt.toURI().toString());

        assertEquals(2, cues.length);
        assertEquals(1000, cues[0].getStartTime());
        assertEquals(2500, cues[0].getEndTime());
        assertEquals("Hello", cues[0].getSubtitle());
        // 00:01:02,500 is 60000 + 2000 + 500 = 62500 ms.
        assertEquals(62500, cues[1].getStartTime());
        assertEquals(64000, cues[1].getEndTime());
        // The two text lines of one cue come back joined by "\r".
        assertEquals("Two\rlines", cues[1].getSubtitle());
    }

    @Test
    public void skipsExtraBlankLinesBetweenAndAfterCues() throws Exception {
        File srt = folder.newFile("blank.srt");
        // Three newlines follow each cue, including at the end of the file.
        Files.write(srt.toPath(), ("1\n00:00:01,000 --> 00:00:02,000\nOne\n\n\n"
                + "2\n00:00:03,000 --> 00:00:04,000\nTwo\n\n\n").getBytes(StandardCharsets.UTF_8));

        Subtitle[] cues = new SubtitleReader().getSubtitles(srt.toURI().toString());

        assertEquals(2, cues.length);
        assertEquals("Two", cues[1].getSubtitle());
    }
}
