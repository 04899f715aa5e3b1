/*
 * Supplies the player with the current user's ID, cookie and login state.
 */
package com.youku.player.ui.interf;

public interface IUserInfo {
	String getUserID();

	String getCookie();

	boolean isLogin();
}
