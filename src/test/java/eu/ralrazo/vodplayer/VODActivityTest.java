/*
 * Drives VODActivity under Robolectric with the same intent extras the plugin sets, and reads
 * private fields by reflection. The tests check which subtitle track is chosen, whether the
 * subtitle view is shown, which media controller is installed, how a playback error is reported,
 * when the wake lock is held, and that the subtitle text follows the playback position. After
 * setup each test idles the main looper, so work the activity posts runs before the assertions.
 */
package eu.ralrazo.vodplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VODActivityTest {

    private static final String VIDEO = "http://localhost/film.mp4";
    /**
     * Two tracks: GB is not the default and EL is; the tests expect a language extra of "true" to
     * pick GB and "false" to pick the default, EL.
     */
    private static final String INDEX = "[{\"countryCode\":\"GB\",\"isDefault\":\"N\",\"filePath\":\"gb.srt\"},"
            + "{\"countryCode\":\"EL\",\"isDefault\":\"Y\",\"filePath\":\"el.srt\"}]";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts the player screen with the four extras that VODPlugin puts on its intent. */
    private static ActivityController<VODActivity> player(String subtitlesIndex, String videoLang) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VODActivity.class)
                .putExtra(VODPlugin.LICENSE_URL, "http://localhost/licence")
                .putExtra(VODPlugin.VIDEO_URL, VIDEO)
                .putExtra(VODPlugin.SUBTITLES_URL, subtitlesIndex)
                .putExtra(VODPlugin.VIDEO_LANG, videoLang);
        return Robolectric.buildActivity(VODActivity.class, intent);
    }

    private static SubtitledVideoView videoView(VODActivity activity) {
        return ReflectionHelpers.getField(activity, "videoView");
    }

    private static TextView subtitlesView() {
        // Read as a static field, so it is shared by every VODActivity a test creates.
        return ReflectionHelpers.getStaticField(VODActivity.class, "subtitlesView");
    }

    private static MediaController mediaController(VODActivity activity) {
        // Reads the controller that the video view keeps in its mMediaController field.
        return ReflectionHelpers.getField(videoView(activity), "mMediaController");
    }

    @Test
    public void playerScreenPicksTrackAndControllerShowsErrorsAndHoldsLockOnlyInFront() {
        VODActivity english = player(INDEX, "true").setup().get();
        // Lets tasks posted during setup run for 100 ms of looper time before the chosen track is
        // checked.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("gb.srt", ReflectionHelpers.getField(english, "srtUri"));
        // With "true" the subtitles start hidden and the custom controller is installed.
        assertEquals(View.INVISIBLE, subtitlesView().getVisibility());
        assertTrue(mediaController(english) instanceof CustomVideoController);

        ActivityController<VODActivity> controller = player(INDEX, "false").create();
        // Kept so that after pause both the lock that existed right after create and the
        // activity's current lock can be checked as released.
        PowerManager.WakeLock created = controller.get().mWakeLock;
        VODActivity activity = controller.start().postCreate(null).resume().visible().get();
        // Playback has not started after the lifecycle steps alone; it only starts once the looper
        // runs the posted work.
        assertFalse(videoView(activity).isPlaying());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("el.srt", ReflectionHelpers.getField(activity, "srtUri"));
        assertEquals(View.VISIBLE, subtitlesView().getVisibility());
        // assertSame on the class rejects subclasses, so this proves the plain platform controller
        // is used and not the custom one.
        assertSame(MediaController.class, mediaController(activity).getClass());
        assertEquals(VIDEO, shadowOf(videoView(activity)).getVideoPath());
        assertTrue(videoView(activity).isPlaying());

        // The error listener is called by hand with the server-died code, and the activity is
        // expected to show an alert with the message "Server failed".
        shadowOf(videoView(activity)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals("Server failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The lock is held while the activity is in front and released by pause.
        assertTrue(activity.mWakeLock.isHeld());
        controller.pause();
        assertFalse(created.isHeld());
        assertFalse(activity.mWakeLock.isHeld());
    }

    @Test
    public void subtitlesFollowThePlayingPosition() throws Exception {
        File srt = folder.newFile("el.srt");
        // Two cues: "First" from 1 s to 2 s and "Second" from 4 s to 5 s, with a gap between them.
        Files.write(srt.toPath(), ("1\n00:00:01,000 --> 00:00:02,000\nFirst\n\n"
                + "2\n00:00:04,000 --> 00:00:05,000\nSecond\n").getBytes(StandardCharsets.UTF_8));
        // AsyncTask work now runs on the calling thread, so any background loading the activity
        // starts finishes before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The file URI is the default track's filePath, so this local file is the one loaded.
        VODActivity activity = player("[{\"countryCode\":\"EL\",\"isDefault\":\"Y\",\"filePath\":\""
                + srt.toURI() + "\"}]", "false").setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // 4500 ms lies inside the second cue (4000 to 5000).
        videoView(activity).seekTo(4500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Second", subtitlesView().getText().toString());

        // 3000 ms lies in the gap, where the view shows three spaces rather than empty text.
        videoView(activity).seekTo(3000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("   ", subtitlesView().getText().toString());

        // Seeking past the last cue and then back to 1500 ms checks that an earlier cue is still
        // found after moving forward.
        videoView(activity).seekTo(5500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        videoView(activity).seekTo(1500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("First", subtitlesView().getText().toString());
    }

    @Test
    public void subtitlesToggleShowsAndHidesSubtitles() {
        VODActivity activity = player(INDEX, "true").setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Anchoring makes the controller build its view, which holds the buttons looked up below.
        activity.controller.setAnchorView(videoView(activity));

        // The quality button is expected to be hidden.
        assertEquals(View.GONE, activity.controller.findViewById(R.id.changequality).getVisibility());
        ToggleButton subtitles = activity.controller.findViewById(R.id.subtitles);
        // Starting hidden with "true", one click shows the subtitles and a second click hides them
        // again.
        subtitles.performClick();
        assertEquals(View.VISIBLE, subtitlesView().getVisibility());
        subtitles.performClick();
        assertEquals(View.INVISIBLE, subtitlesView().getVisibility());
    }
}
