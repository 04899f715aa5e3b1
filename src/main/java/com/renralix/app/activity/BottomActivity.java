/*
 * Main screen with four bottom text tabs, each backed by a fragment in a view pager, wired through
 * BaseTabActivity's overridable hooks. A tap maps the view id to a tab key and navigates to it,
 * and every page change disables the text of the selected tab so it reads as current. At startup
 * it requests app info, stores the server's version code and name in shared preferences, and, if
 * that code is newer than the installed one, shows a dialog that either starts DownService with
 * the APK URL or closes the activity. Back exits only when pressed twice within two seconds.
 */
package com.renralix.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renralix.app.R;
import com.renralix.app.base.activity.BaseTabActivity;
import com.renralix.app.base.utils.Config;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.base.utils.ToastUtil;
import com.renralix.app.biz.DownService;
import com.renralix.app.biz.HttpBiz;
import com.renralix.app.fragment.NewsFragment;
import com.renralix.app.fragment.PersonFragment;
import com.renralix.app.fragment.RankListFragment;
import com.renralix.app.fragment.VideoFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BottomActivity extends BaseTabActivity implements
		View.OnClickListener {

	//底部的4个TV
	private TextView tv_news, tv_video, tv_ranklist, tv_my;

	@Override
	protected int getMainLayoutId() {
		return R.layout.activity_main_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		// initListener dereferences these fields, so it must run after this lookup.
		tv_news = (TextView) findViewById(R.id.tv_news);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_ranklist = (TextView) findViewById(R.id.tv_ranklist);
		tv_my = (TextView) findViewById(R.id.tv_my);
	}

	@Override
	protected void initListener() {
		super.initListener();
		tv_news.setOnClickListener(this);
		tv_video.setOnClickListener(this);
		tv_ranklist.setOnClickListener(this);
		tv_my.setOnClickListener(this);
		// The version check runs when the server's app info arrives, in onSuccess.
		HttpBiz.getAppInfo(mContext, this, null);
	}

	@Override
	protected ArrayList<TabInfo> supplyTabs() {
		ArrayList<TabInfo> tabInfos = super.supplyTabs();
		// Added in key order, so each key is also the page position that
		// onDisplayBottomView switches on.
		tabInfos.add(new TabInfo(NewsFragment.NEWS_KEY, "NewsFragment", NewsFragment.class));
		tabInfos.add(new TabInfo(VideoFragment.VIDEO_KEY, "VideoFragment", VideoFragment.class));
		tabInfos.add(new TabInfo(RankListFragment.RANKLIST_KEY, "RankListFragment",
				RankListFragment.class));
		tabInfos.add(new TabInfo(PersonFragment.PERSON_KEY, "PersonFragment", PersonFragment.class));
		return tabInfos;
	}

	@Override
	protected int getViewPagerId() {
		return R.id.viewPager;
	}

	@Override
	public void onClick(View v) {
		// A click from an unlisted view id keeps NEWS_KEY and goes to the news tab.
		int newTab = NewsFragment.NEWS_KEY;
		switch (v.getId()) {
		case R.id.tv_news:
			newTab = NewsFragment.NEWS_KEY;
			break;
		case R.id.tv_video:
			newTab = VideoFragment.VIDEO_KEY;
			break;
		case R.id.tv_ranklist:
			newTab = RankListFragment.RANKLIST_KEY;
			break;
		case R.id.tv_my:
			newTab = PersonFragment.PERSON_KEY;
			break;
		default:
			break;
		}
		// The key doubles as the page position, so navigate gets a position from 0 to 3.
		navigate(newTab);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Refreshing here rather than in onClick keeps the bar in step with the pager whatever
		// caused the page change.
		onDisplayBottomView();
	}

	@Override
	protected boolean isTabScrollable() {
		return false;
	}

	private void onDisplayBottomView() {
		// mCurrentTab follows the order in supplyTabs; for example, position 2 disables only
		// tv_ranklist, and any value outside 0 to 3 leaves all four unchanged.
		switch (mCurrentTab) {
		case 0:
			tv_news.setEnabled(false);
			tv_video.setEnabled(true);
			tv_ranklist.setEnabled(true);
			tv_my.setEnabled(true);
			break;
		case 1:
			tv_news.setEnabled(true);
			tv_video.setEnabled(false);
			tv_ranklist.setEnabled(true);
			tv_my.setEnabled(true);
			break;
		case 2:
			tv_news.setEnabled(true);
			tv_video.setEnabled(true);
			tv_ranklist.setEnabled(false);
			tv_my.setEnabled(true);
			break;
		case 3:
			tv_news.setEnabled(true);
			tv_video.setEnabled(true);
			tv_ranklist.setEnabled(true);
			tv_my.setEnabled(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		exitBy2Click();
	}

	@Override
	public void onNetStateListener(int netState) {
		super.onNetStateListener(netState);
		
	}

	private boolean isExit = false;
	// 双击返回  退出程序
	private void exitBy2Click() {
		// Example: the first press sets the flag, shows the toast and schedules a reset 2000 ms
		// later; a second press in that window finishes the activity, otherwise the flag clears
		// and the next press starts over. Each first press creates a new Timer.
		if (!isExit) {
			isExit = true;
			ToastUtil.imgAlertToast(mContext, "再按一次退出程序");
			final Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					// This runs on the Timer thread, not the UI thread; cancel ends that thread.
					isExit = false;
					tExit.cancel();
				}
			}, 2000);
		} else {
			finish();
		}
	}
	@Override
	public void onSuccess(String reqTag, Object result) {
		super.onSuccess(reqTag, result);
		try {
			// Expects a JSON body whose "data" object has an int verCode and a string verName; a
			// missing field or a parse error goes to the catch, and the version check is skipped.
			JSONObject data = new JSONObject(result.toString()).getJSONObject("data");
			// These values are stored before updateApp because it and its dialog read them back
			// from preferences, not from this response.
			SharedPreferenceUtil.setInteger(mContext, "APP_CODE", data.getInt("verCode"));
			SharedPreferenceUtil.setString(mContext, "verName", data.getString("verName"));
			updateApp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 比较版本号
	 */
	private void updateApp(){
		// With nothing stored the default 0 never exceeds a positive installed code, so no dialog
		// appears.
		int verCode = SharedPreferenceUtil.getInteger(mContext, "APP_CODE", 0);
		//local verCode
		int versionCode = Config.getVersionCode(mContext);
		// Example: server code 12 against installed 11 shows the dialog; 11 or lower does nothing.
		if (verCode > versionCode){
			//need update
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle("提示")
					.setMessage("发现新版本，是否更新？")
					.setCancelable(false)
					.setPositiveButton("更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String verName = SharedPreferenceUtil.getString(mContext, "verName");
							//更新
							Intent intent = new Intent(mContext, DownService.class);
							// The URL is the apk_down_url resource followed by verName and ".apk";
							// for example, verName "1.2" yields that resource plus "1.2.apk".
							String url = getResources().getString(R.string.apk_down_url)+verName+".apk";
							intent.putExtra("url", url);
							startService(intent);
						}
					})
					.setNegativeButton("返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Declining closes this activity as well as the dialog, so the user
							// cannot go on without updating.
							finish();
						}
					})
					.create()
					.show();
		}
	}
}
