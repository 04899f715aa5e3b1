/*
 * Two callbacks, one per button click: full-screen and back.
 */
package com.youku.player.base;

public interface YoukuUIListener {
	public void onFullBtnClick();

	public void onBackBtnClick();
}
