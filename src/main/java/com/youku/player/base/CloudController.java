/*
 * Specialises YoukuController for the cloud platform. It supplies the cloud ad domain, a fixed
 * platform secret string and its own play-URL signing. processRawData defers to the parent, and
 * initIRVideo does nothing.
 */
package com.youku.player.base;

import android.content.Context;

import com.youku.player.goplay.Profile;
import com.youku.player.util.PlayerUtil;
import com.youku.player.util.URLContainer;

import java.io.InputStream;
import java.net.URLEncoder;

public class CloudController extends YoukuController {

	@Override
	public String processRawData(String rawData) {
		return super.processRawData(rawData);
	}

	@Override
	public String getPlatformSecret() {
		return "YOUR_PLATFORM_SECRET";
	}

	@Override
	public String getAdDomain() {
		return URLContainer.CLOUD_AD_DOMAIN;
	}

	@Override
	public String getEncreptUrl(String url, String userID, String password, String oip, String sid, InputStream is, String did) {
		// ep is AES-encrypted "sid_userID_password" under a fixed key, then URL-encoded;
		// String.valueOf writes a null sid as "null".
		String ep = URLEncoder.encode(PlayerUtil.encryptAes(new StringBuilder(String.valueOf(sid)).append("_").append(userID).append("_").append(password).toString(),
				"YOUR_EP_AES_KEY"));
		StringBuilder eurl = new StringBuilder(String.valueOf(url));
		// Every parameter starts with "&", so url must already contain a query string.
		eurl.append("&oip=").append(oip).append("&sid=").append(sid).append("&token=").append(password).append("&did=").append(did).append("&ev=1&ctype=")
		.append(Profile.ctype).append("&ep=").append(ep);
		return eurl.toString();
	}

	@Override
	public void initIRVideo(Context context) {

	}
}
