/*
 * Checks through PlayExample.exec three ways a play call fails: rights the DRM client will not
 * grant, too few arguments and an unknown action. Errors come back as a JSON object holding an
 * errors array, and statuses are compared by enum ordinal.
 */
package eu.ralrazo.vodplayer;

import static org.junit.Assert.assertEquals;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VODPluginTest {

    @Test
    public void playIsRefusedWithoutRightsOrArguments() throws InterruptedException {
        PluginResult refused = PlayExample.exec("play", PlayExample.DEFAULT_ARGS);
        assertEquals(PluginResult.Status.ERROR.ordinal(), refused.getStatus());
        // The code from acquireRights is reported with the video URL, whose slashes appear as \/
        // in the JSON.
        assertEquals("{\"errors\":[\"error -2000 acquiring DRM rights for video http:\\/\\/localhost\\/film.mp4\"]}",
                refused.getMessage());

        // Three arguments instead of four gets a count error and not a DRM error.
        PluginResult tooFew = PlayExample.exec("play", "[\"http://localhost/licence\",\"http://localhost/film.mp4\",\"[]\"]");
        assertEquals(PluginResult.Status.ERROR.ordinal(), tooFew.getStatus());
        assertEquals("{\"errors\":[\"Not enough arguments\"]}", tooFew.getMessage());

        PluginResult unknown = PlayExample.exec("stop", PlayExample.DEFAULT_ARGS);
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), unknown.getStatus());
    }
}
