/*
 * Turns a JSON array string of subtitle entries into a list of SubtitlesProperties, with one entry
 * per array element, in array order.
 */
package eu.ralrazo.vodplayer.jsonparser;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    Context context;
    public JsonParser(Context context) {
        this.context = context;
    }
    public List<SubtitlesProperties> ParseSubtitlesIndex(String json) throws JSONException{

        List<SubtitlesProperties> subtitlesIndexList = new ArrayList<SubtitlesProperties>();
        // A null string yields an empty list. Malformed JSON, or an element missing any of the
        // three keys read below, throws JSONException.
        if (json != null) {
            Log.i("jsonParser","Checking VideoInfo");
            JSONArray ja = new JSONArray(json);
            int n = ja.length();
            for (int i = 0; i < n; i++) {
                JSONObject jo = ja.getJSONObject(i);
                String countryCode= jo.getString("countryCode");
                String defaultSub = jo.getString("isDefault");
                String filepath = jo.getString("filePath");
                SubtitlesProperties SubtitleIndex = new SubtitlesProperties(countryCode,defaultSub,filepath);
                subtitlesIndexList.add(SubtitleIndex);

            }
        }
        return subtitlesIndexList;
    }

}
