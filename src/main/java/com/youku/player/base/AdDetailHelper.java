/*
 * Opens an ad's target URL through an ACTION_VIEW intent and reports the outcome through
 * OnShowAdvInBrowserResult. The package manager lists the apps that can handle the URL. If there
 * are none, onFail is called at once. If there is one, it is launched directly and onSuccess is
 * called. If there are several, an AlertDialog chooser lists their labels. The fields
 * choosedActivity and onChooserDlgShow are shared between showInBrowser and the dialog's
 * listeners. Exceptions raised before the chooser appears are reported as onFail.
 */
package com.youku.player.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.baseproject.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdDetailHelper {
	private static final String TAG = AdDetailHelper.class.getSimpleName();
	/**
	 * Supplies the package manager, the dialog builder and startActivity.
	 */
	private Context context;

	public AdDetailHelper(Context context) {
		this.context = context;
	}

	private Context getContext() {
		return context;
	}

	/**
	 * Set to true only by a pick in the chooser; the dismiss listener reads it to decide whether
	 * to report onFail.
	 */
	boolean choosedActivity = false;
	/**
	 * True from alert.show() until the chooser is dismissed.
	 */
	boolean onChooserDlgShow = false;

	// 用浏览器或者应用来打开广告详情
	public void showInBrowser(String targetUrl, final OnShowAdvInBrowserResult onShowAdvInBrowserResult) {
		// Reset so that a pick from an earlier call does not stop this call's dismiss from
		// reporting onFail.
		choosedActivity = false;
		if (TextUtils.isEmpty(targetUrl)) {
			Logger.e(TAG, "无地址");
			if (null != onShowAdvInBrowserResult) {
				onShowAdvInBrowserResult.onFail();
			}
			return;
		}
		try {
			final Intent advIntent = new Intent();
			advIntent.setAction(Intent.ACTION_VIEW);
			Uri contentUrl = null;

			contentUrl = Uri.parse(targetUrl);
			advIntent.setData(contentUrl);
			// NEW_TASK lets startActivity work when the context is not an Activity.
			advIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			final List<ResolveInfo> activities = this.getContext().getPackageManager().queryIntentActivities(advIntent, 0);

			// No handler: fail at once rather than show an empty chooser.
			if (activities.isEmpty()) {
				if (null != onShowAdvInBrowserResult) {
					onShowAdvInBrowserResult.onFail();
				}
				return;
			}

			if (activities.size() == 1) {
				this.getContext().startActivity(advIntent);
				if (null != onShowAdvInBrowserResult) {
					onShowAdvInBrowserResult.onSuccess();
				}
				return;
			}

			List<String> appNames = new ArrayList<String>();
			for (ResolveInfo info : activities) {
				// Labels are added in the same order as activities, so the clicked index maps back
				// to the matching ResolveInfo.
				appNames.add(info.loadLabel(getContext().getPackageManager()).toString());
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(this
					.getContext());
			builder.setTitle("选择要打开的应用");

			builder.setItems(appNames.toArray(new CharSequence[appNames.size()]),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					choosedActivity = true;
					final ResolveInfo info = activities.get(item);
					// Pins the shared intent to the chosen app's package so that it alone handles
					// the URL.
					advIntent.setPackage(info.activityInfo.packageName);
					AdDetailHelper.this.getContext().startActivity(advIntent);
					if (null != onShowAdvInBrowserResult) {
						onShowAdvInBrowserResult.onSuccess();
					}
				}
			}
					);
			AlertDialog alert = builder.create();
			// Dismiss fires after a pick as well as after a cancel; choosedActivity is already
			// true after a pick, so onFail is sent only when the chooser closes with no choice.
			alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					onChooserDlgShow = false;
					if (choosedActivity == false) {
						if (null != onShowAdvInBrowserResult) {
							onShowAdvInBrowserResult.onFail();
						}
					}
				}
			}
					);
			onChooserDlgShow = true;
			alert.show();
		}
		catch (Exception e) {
			// Failures inside the try, such as a failed startActivity on the single-handler path,
			// end in onFail.
			Logger.e(TAG, "广告点击打开失败 e =" + e);
			if (null != onShowAdvInBrowserResult) {
				onShowAdvInBrowserResult.onFail();
			}
		}

	}

	public interface OnShowAdvInBrowserResult {
		void onSuccess();

		void onFail();
	}

}
