/*
 * Extends the platform media controller with an extra panel, inflated from custom_media_controller
 * and pinned top-right each time the controller is anchored. The panel's subtitle toggle shows or
 * hides the player's subtitle text through VODActivity's static methods. Its image-quality toggle
 * is hidden and only logs. mRoot and both toggle fields always point at the most recently inflated
 * panel.
 */
package eu.ralrazo.vodplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ToggleButton;

public class CustomVideoController extends MediaController {

    Context mContext;
    AlertDialog mLangDialog;
    ImageButton mCCBtn;
    View mRoot = null;
    private ToggleButton mSubtitleToogle;
    private ToggleButton mImageQualityToogle;

    public CustomVideoController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // Unqualified LayoutParams here is FrameLayout.LayoutParams, inherited through
        // MediaController, which is why gravity can be assigned on it.
        LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        frameParams.gravity = Gravity.RIGHT | Gravity.TOP;
        View v = makeSubtitlesControllerView();
        // Added after the super call, which rebuilds the controller's own children, so the panel
        // sits beside the standard bar instead of being cleared with it.
        addView(v, frameParams);
    }

    private View makeSubtitlesControllerView() {
        LayoutInflater inflate = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params are dropped and the
        // wrap-content, top-right params from setAnchorView apply.
        mRoot = inflate.inflate(R.layout.custom_media_controller, null);
        initControllerView(mRoot);

        return mRoot;
    }

    private void initControllerView(View v) {
        // Image quality button (hidden)
        mImageQualityToogle = v.findViewById(R.id.changequality);
        mImageQualityToogle.setVisibility(View.GONE);
        if (mImageQualityToogle != null) {
            mImageQualityToogle.requestFocus();
            mImageQualityToogle.setOnClickListener(mImageQualityToogleListener);
        }

        // CC button
        mSubtitleToogle = v.findViewById(R.id.subtitles);
        if (mSubtitleToogle != null) {
            mSubtitleToogle.requestFocus();
            mSubtitleToogle.setOnClickListener(mSubtitleToogleListener);
        }

    }

    private View.OnClickListener mSubtitleToogleListener = new View.OnClickListener() {
        public void onClick(View v) {
            // A ToggleButton flips its checked state before the click listener runs, so this reads
            // the new state: checked shows the subtitles, unchecked hides them.
            if (mSubtitleToogle.isChecked()) {
                VODActivity.doItVisible();
                Log.i("Media Controller",
                        "Subtitle Button is Checked.");
            } else {
                VODActivity.doItInvisible();
                Log.i("Media Controller",
                        "Subtitle Button is UnChecked.");
            }
        }
    };

    private View.OnClickListener mImageQualityToogleListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mImageQualityToogle.isChecked()) {
                Log.i("Media Controller",
                        "ImageQuality Button is Checked.");
            } else {
                Log.i("Media Controller",
                        "ImageQuality Button is UnChecked.");
            }
        }
    };


}
