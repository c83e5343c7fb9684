/*
 * Full-screen player started by the plugin with the license URL, video URL, subtitle index JSON
 * and a videoLang flag as intent extras. onCreate picks one subtitle file from the parsed index.
 * createView then acquires DRM rights, stacks a white subtitle text view over the video, starts
 * the subtitle load and schedules startPlayback. The flag settles three things together: the
 * subtitle entry chosen, whether subtitles start hidden, and which controller is used. Lifecycle
 * callbacks pause, resume and stop the video and hold a dim wake lock while the activity is in
 * front.
 */
package eu.ralrazo.vodplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;

import eu.ralrazo.vodplayer.jsonparser.JsonParser;
import eu.ralrazo.vodplayer.jsonparser.SubtitlesProperties;
import eu.ralrazo.vodplayer.subtitles.SubtitlesManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class VODActivity extends Activity {

	/**
	 * Milliseconds that startPlayback waits after createView schedules it.
	 */
	private static final long DELAY_TO_INSTALL_DRM = 100;
	private SubtitledVideoView videoView;
	/**
	 * Static so the controller's static toggle calls can reach it; it holds the view built by the
	 * most recent createView.
	 */
	private static TextView subtitlesView;
	private View contentView;
	private WidevineDrm drm;
	private String licenseURL;
	private String assetUri;
	private FrameLayout main;
	private Context context;
	private String srtUri;
	private String subIndex;
	private String videoLang;
	protected PowerManager.WakeLock mWakeLock;
	CustomVideoController controller;
	SubtitlesManager subtManager;

	JsonParser jsonparser= new JsonParser(VODActivity.this);

	/**
	 * Replaced by the parse result; if parsing throws, it stays empty and srtUri stays null.
	 */
	private List<SubtitlesProperties> subtitlesIndexList = new ArrayList<SubtitlesProperties>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		licenseURL = intent.getStringExtra(VODPlugin.LICENSE_URL);
		assetUri = intent.getStringExtra(VODPlugin.VIDEO_URL);
		subIndex = intent.getStringExtra(VODPlugin.SUBTITLES_URL);
		videoLang = intent.getStringExtra(VODPlugin.VIDEO_LANG);

		try {
			subtitlesIndexList = jsonparser.ParseSubtitlesIndex(subIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The videoLang extra is required here, since equals is called on it directly.
		if(videoLang.equals("true"))
		{
			// The loop keeps the last match: with two "GB" entries, the second one's file path
			// wins. With none, srtUri stays null.
			for(int i=0;i<subtitlesIndexList.size();i++)
			{
				if(subtitlesIndexList.get(i).getCountryCode().equals("GB"))
				{
					srtUri = subtitlesIndexList.get(i).getFilepath();
				}
			}
		}
		else
		{
			// Same last-match rule, but for entries whose default flag is "Y".
			for(int i=0;i<subtitlesIndexList.size();i++)
			{
				if(subtitlesIndexList.get(i).getDefaultSub().equals("Y"))
				{
					srtUri = subtitlesIndexList.get(i).getFilepath();
				}
			}
		}

		context = this;

		controller = new CustomVideoController(VODActivity.this);

		contentView = createView();
		setContentView(contentView);

		// Awake mode
		final PowerManager pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
		// Keeps the screen from going fully dark while the activity is in front. It is acquired in
		// onResume and released in onPause.
		mWakeLock=pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VodPlayer");

	}

	@Override
	protected void onStop() {
		// Stops only if the video is still playing; a paused video is left alone here and stopped
		// later in onDestroy.
		if (videoView != null && videoView.isPlaying()) {
			stopPlayback();
		}
		super.onStop();
	}



	@Override
	public void onDestroy() {
		if (videoView != null) {
			videoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Releases the lock acquired in onResume; each onResume creates a new lock before
		// acquiring it.
		mWakeLock.release();
		if (videoView != null) {
			videoView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Awake mode
		final PowerManager pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
		mWakeLock=pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VodPlayer");
		mWakeLock.acquire();

		if (videoView != null) {
			videoView.resume();
		}
		super.onResume();
	}

	private View createView(){

		drm = new WidevineDrm(this, licenseURL);
		drm.acquireRights(assetUri);

		videoView = new SubtitledVideoView(this);
		videoView.setVisibility(View.VISIBLE);
		subtitlesView = new TextView(this);
		subtitlesView.setGravity(Gravity.CENTER|Gravity.BOTTOM);
		// With "true", subtitles start hidden and are shown through the custom controller's
		// toggle.
		if(videoLang.equals("true"))
		{
			subtitlesView.setVisibility(TextView.INVISIBLE);
		}
		else
		{
			subtitlesView.setVisibility(TextView.VISIBLE);
		}
		//TODO dynamic? according to the film height?
		subtitlesView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
		//TODO dynamic? according to the screen height?
		subtitlesView.setPadding(0, 0, 0, 32);
		subtitlesView.setTextColor(Color.WHITE);
		main = new FrameLayout(this);
		main.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER_HORIZONTAL));
		// Added after the video, so the text is drawn on top of it; both fill the frame, and the
		// text's bottom gravity and 32-pixel padding keep lines near the lower edge.
		main.addView(subtitlesView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER_HORIZONTAL));
		main.setBackgroundColor(Color.BLACK);

		FilmDetails film = new FilmDetails();
		film.addVideoURI("SD", assetUri);
		// The chosen file is stored and requested under the same key, so LoadSubtitles finds it
		// directly. If srtUri is null, the key maps to null, the fallback returns that same null,
		// and no subtitles load.
		film.addSubtitleURI(FilmDetails.GREEK, srtUri);

		// Callback object passed to the task reading the subtitles
		SubtitlesCallback callBack = new SubtitlesCallback();
		callBack.setFilmDetails(film);
		callBack.setLanguage(FilmDetails.GREEK);

		callBack.setVideoView(videoView);
		callBack.setSubtitlesView(subtitlesView);

		// Load the subtitles (if any)
		new LoadSubtitles().execute(callBack);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startPlayback();
			}
		}, DELAY_TO_INSTALL_DRM);

		return main;
	}



	public void startPlayback() {

		videoView.setVideoPath(assetUri);
		// Only "false" gets the plain platform controller. Any other value, "true" included, gets
		// the custom one with the subtitle toggle. A value such as "yes" therefore uses the
		// default subtitle entry, visible text and the custom controller.
		if(videoLang.equals("false"))
			videoView.setMediaController(new MediaController(this));
		else
			videoView.setMediaController(controller);

		videoView
		.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what,
					int extra) {
				// Error codes other than the three below keep this message; extra is shown only
				// for the unknown-error case.
				String err_message = "Unknown error";
				switch (what)
				{
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					err_message = "Server failed";
					break;

				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					err_message = "Unable to play media [" + extra + "]";
					break;

				case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
					err_message = "Invalid media";
					break;

				}

				AlertDialog alertDialog = new AlertDialog.Builder(
						VODActivity.this.context).create();
				alertDialog.setMessage(err_message);
				alertDialog.setCancelable(false);
				alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
						"ok",
						new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				});
				alertDialog.show();
				// Returning false reports the error as not handled by this listener.
				return false;
			}
		});

		videoView
		.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Stops playback when the video ends, which also sets any attached subtitles
				// manager to STOPPED.
				stopPlayback();
			}
		});

		videoView.requestFocus();
		videoView.start();
	}

	private void stopPlayback() {
		videoView.stopPlayback();
	}

	/**
	 * Both toggles work on the static view, so createView must have run first.
	 */
	public static void doItVisible()
	{
		subtitlesView.setVisibility(TextView.VISIBLE);

	}
	public static void doItInvisible()
	{
		subtitlesView.setVisibility(TextView.INVISIBLE);
	}
}
