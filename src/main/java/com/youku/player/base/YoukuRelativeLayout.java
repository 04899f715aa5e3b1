/*
 * A RelativeLayout that forwards size and configuration changes to one optional listener and
 * throws IllegalAccessError from each child-removal method it overrides. The listener is always
 * called after the superclass has handled the event.
 */
package com.youku.player.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class YoukuRelativeLayout extends RelativeLayout {

	/**
	 * Single listener slot; while it is null, events are handled only by the superclass, and each
	 * setter call replaces the previous listener.
	 */
	private YoukuRelativeListener youkuRelativeListener;

	public YoukuRelativeLayout(Context context) {
		super(context);
	}

	public YoukuRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YoukuRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The superclass runs first so the view's own state is updated before the listener sees the
	 * new and old sizes.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (youkuRelativeListener != null) {
			youkuRelativeListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (youkuRelativeListener != null) {
			youkuRelativeListener.onConfigurationChanged(newConfig);
		}
	}

	public void setYoukuRelativeListener(YoukuRelativeListener youkuRelativeListener) {
		this.youkuRelativeListener = youkuRelativeListener;
	}

	/**
	 * Only delegates to the superclass; visibility changes are not forwarded to the listener.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	/**
	 * IllegalAccessError is an Error, not an Exception, so a catch (Exception) block will not stop
	 * it; adding child views still works.
	 */
	@Override
	public void removeView(View view) {
		throw new IllegalAccessError("this function has been deleted");
	}

	@Override
	public void removeViewInLayout(View view) {
		throw new IllegalAccessError("this function has been deleted");
	}

	@Override
	public void removeViewAt(int index) {
		throw new IllegalAccessError("this function has been deleted");
	}

	@Override
	public void removeViews(int start, int count) {
		throw new IllegalAccessError("this function has been deleted");
	}

	@Override
	public void removeAllViewsInLayout() {
		throw new IllegalAccessError("this function has been deleted");
	}

	@Override
	public void removeAllViews() {
		throw new IllegalAccessError("this function has been deleted");
	}

	@Override
	public void removeViewsInLayout(int start, int count) {
		throw new IllegalAccessError("this function has been deleted");
	}
}
