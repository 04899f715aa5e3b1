/*
 * Receives broadcasts, but its onReceive does nothing, so each broadcast is ignored.
 */
package com.renralix.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WeexReceiver extends BroadcastReceiver {
	private String tag;

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
