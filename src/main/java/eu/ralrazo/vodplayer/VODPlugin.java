/*
 * Cordova plugin whose one action, "play", reads four string arguments: license URL, video URL,
 * subtitle index and videoLang flag. It acquires DRM rights for the video and, on success,
 * launches the player activity in a new task with those arguments as extras. The work runs on
 * Cordova's thread pool, so the result reaches JavaScript later through the callback context. That
 * result is either a bare success or an error object {"errors": [...]} holding every message
 * collected. Unknown actions return false.
 */
package eu.ralrazo.vodplayer;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VODPlugin extends CordovaPlugin {

    protected static final String TAG = VODPlugin.class.getName();

    /**
     * Extra keys are prefixed with the package name, giving for example
     * "eu.ralrazo.vodplayer.videoURL"; VODActivity reads them with these same constants.
     */
    private static final String PACKAGE = VODPlugin.class.getPackage().getName();
    public static final String LICENSE_URL = PACKAGE + ".licenseURL";
    public static final String VIDEO_URL = PACKAGE + ".videoURL";
    public static final String SUBTITLES_URL = PACKAGE + ".subtitlesURL";
    public static final String VIDEO_LANG = PACKAGE + ".videoLang";

    public boolean execute(String action, JSONArray params, CallbackContext callbackContext) throws JSONException {
        if ("play".equals(action)) {
            // The Cordova activity is the context for both the DRM object and the activity launch.
            final Context context = this.cordova.getActivity();

            cordova.getThreadPool().execute(new Runnable() {

                // Shared by checkParams and run for this one call, so messages from every failed
                // step end up in the same error reply.
                private JSONArray errors = new JSONArray();

                public void run() {
                    // With fewer than four arguments, all parsing is skipped and only the
                    // argument-count message is reported.
                    boolean error = !checkParams(params);

                    if(!error){
                        String licenseURL = null;
                        String videoURL = null;
                        String srtURL = null;
                        String videoLang= null;

                        // Each argument is read in its own try, so several missing values are all
                        // reported together instead of stopping at the first.
                        try{
                           licenseURL = params.getString(0);
                        }
                        catch(JSONException e){
                            String errorMsg = "error finding license URL";
                            errors.put(errorMsg);
                            Log.e(TAG, errorMsg, e);
                            error = true;
                        }

                        try{
                            videoURL = params.getString(1);
                        }
                        catch(JSONException e){
                            String errorMsg = "error finding video URL";
                            errors.put(errorMsg);
                            Log.e(TAG, errorMsg, e);
                            error = true;
                        }

                        try{
                        	srtURL = params.getString(2);
                        }
                        catch(JSONException e){
                            String errorMsg = "error finding subtitles URL";
                            errors.put(errorMsg);
                            Log.e(TAG, errorMsg, e);
                            error = true;
                        }
                        
                        try{
                        	videoLang = params.getString(3);
                        }
                        catch(JSONException e){
                            String errorMsg = "error finding videoLang value";
                            errors.put(errorMsg);
                            Log.e(TAG, errorMsg, e);
                            error = true;
                        }

                        if(!error){
                            // Rights are acquired here, before the activity starts, so a DRM
                            // failure is reported to the caller rather than inside the player.
                            WidevineDrm drm = new WidevineDrm(context, licenseURL);
                            int drmError = drm.acquireRights(videoURL);
                            // 0 means the rights were acquired
                            if(drmError == 0){
                                Intent dialogIntent = new Intent(context, VODActivity.class);
                                // Needed because the activity is started from a pool thread using
                                // the plugin's context, outside the normal activity launch flow.
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                dialogIntent.putExtra(LICENSE_URL, licenseURL);
                                dialogIntent.putExtra(VIDEO_URL, videoURL);
                                dialogIntent.putExtra(SUBTITLES_URL, srtURL);
                                dialogIntent.putExtra(VIDEO_LANG, videoLang);
                                context.startActivity(dialogIntent);
                            }
                            else{
                                // The numeric DRM result is placed in the message as returned,
                                // together with the video URL.
                                String errorMsg = "error " + drmError + " acquiring DRM rights for video " + videoURL;
                                errors.put(errorMsg);
                                Log.e(TAG, errorMsg);
                                error = true;
                            }
                        }
                    }

                    if(error){
                        JSONObject message = new JSONObject();
                        try{
                            // If building the reply fails, the error is logged and an empty object
                            // is still sent, so the caller is always answered.
                            message.put("errors", errors);
                        }
                        catch(JSONException e){
                            Log.e(TAG, "error parsing JSON error objects", e);
                        }
                        callbackContext.error(message);
                    }
                    else{
                        callbackContext.success();
                    }
                }

                private boolean checkParams(JSONArray args){
                    boolean valid = true;
                    // Only a minimum is enforced; arguments beyond the fourth are ignored.
                    if(args.length() < 4) {
                        errors.put("Not enough arguments");
                        valid = false;
                    }

                    return valid;
                }

            });

            // True tells Cordova the action was recognised; the actual outcome arrives later
            // through callbackContext.
            return true;
        }
        return false;
    }


}
