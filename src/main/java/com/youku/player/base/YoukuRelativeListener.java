/*
 * Callback pair that YoukuRelativeLayout invokes after its own size or configuration handling.
 */
package com.youku.player.base;

import android.content.res.Configuration;

public interface YoukuRelativeListener {
	public void onSizeChanged(int w, int h, int oldw, int oldh);

	public void onConfigurationChanged(Configuration newConfig);
}
