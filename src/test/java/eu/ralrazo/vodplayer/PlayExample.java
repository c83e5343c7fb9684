/*
 * Runs a Cordova plugin action under Robolectric without a real web view. It builds an activity,
 * reads the plugin entries from the app's config and gives them to a PluginManager whose web view
 * is a dynamic proxy. The proxy queues each result the plugin sends, and exec waits for the first
 * one. The play test takes its arguments from a system property, falls back to a default when the
 * property is unset, and prints the status name and the message.
 */
package eu.ralrazo.vodplayer;

import android.app.Activity;

import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Start example: does the Cordova host's part of a "play" call. The arguments come from the
 * system property play.args (a JSON array); it prints the result sent back to JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExample {

    /**
     * Licence URL, video URL, an empty subtitle index as a JSON string and a fourth string
     * "false"; VODPluginTest expects this set to be refused at the DRM step.
     */
    static final String DEFAULT_ARGS =
            "[\"http://localhost/licence\",\"http://localhost/film.mp4\",\"[]\",\"false\"]";

    /**
     * Builds PluginManager from res/xml/config.xml as a Cordova app does, calls exec on VODPlugin
     * and waits for the result that would go back to the JavaScript callback.
     */
    static PluginResult exec(String action, String argsJson) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigXmlParser parser = new ConfigXmlParser();
        // Parsing fills the plugin entries that PluginManager uses to find the class behind the
        // name "VODPlugin".
        parser.parse(activity);
        final BlockingQueue<PluginResult> results = new LinkedBlockingQueue<PluginResult>();
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(
                CordovaWebView.class.getClassLoader(), new Class<?>[] {CordovaWebView.class},
                (proxy, method, args) -> {
                    // Every other web view method is ignored and returns null.
                    if (method.getName().equals("sendPluginResult"))
                        results.add((PluginResult) args[0]);
                    return null;
                });
        new PluginManager(webView, new CordovaInterfaceImpl(activity), parser.getPluginEntries())
                .exec("VODPlugin", action, "VODPlugin1", argsJson);
        // Returns null if no result arrives within ten seconds; the blocking queue also sees
        // results sent from another thread.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void play() throws InterruptedException {
        String args = System.getProperty("play.args", DEFAULT_ARGS);
        PluginResult result = exec("play", args);
        System.out.println("play " + args);
        // The status is stored as an ordinal, so it is mapped back to the enum constant for a
        // readable name.
        System.out.println(PluginResult.Status.values()[result.getStatus()] + " " + result.getMessage());
    }
}
