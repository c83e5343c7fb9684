/*
 * Builds a rights-acquisition request for the Widevine MIME type, naming the licence server given
 * at construction and the asset passed on each call, and hands it to a DrmManagerClient that is
 * opened and closed within each acquireRights call.
 */
package eu.ralrazo.vodplayer;

import android.content.Context;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;

/**
 * Acquires Widevine rights for a video from the licence server.
 */
public class WidevineDrm {

	private static final String WIDEVINE_MIME_TYPE = "video/wvm";
	private static final String DRM_SERVER_KEY = "WVDRMServerKey";
	private static final String ASSET_URI_KEY = "WVAssetURIKey";

	private Context context;
	private String licenseURL;

	public WidevineDrm(Context context, String licenseURL) {
		this.context = context;
		this.licenseURL = licenseURL;
	}

	/**
	 * @return DrmManagerClient.ERROR_NONE (0) when the rights were acquired, else the client's
	 *         error code
	 */
	public int acquireRights(String assetUri) {
		DrmInfoRequest request = new DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO,
				WIDEVINE_MIME_TYPE);
		request.put(DRM_SERVER_KEY, licenseURL);
		request.put(ASSET_URI_KEY, assetUri);
		DrmManagerClient client = new DrmManagerClient(context);
		try {
			// The client is closed in finally, so it is released whether acquireRights returns a
			// code or throws.
			return client.acquireRights(request);
		} finally {
			client.close();
		}
	}
}
