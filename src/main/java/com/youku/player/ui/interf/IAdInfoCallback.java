/*
 * Callbacks a player makes as ads begin, end, or their count changes.
 */
package com.youku.player.ui.interf;

public interface IAdInfoCallback {

	void onAdCountUpdate(int count);

	void onAdBegin(int adtype);

	void onAdEnd(int adtype);

}
