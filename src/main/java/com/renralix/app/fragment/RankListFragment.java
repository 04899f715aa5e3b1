/*
 * Shows the ranking page by rendering a Weex bundle into content_layout, with ref_view serving as
 * the retry and error panel. showWeex reads a saved flag to pick the bundle source: either file
 * contents read from external storage or a remote URL. weexInit then replaces any earlier
 * WXSDKInstance, and weexRender starts an async render. The render callbacks either swap the
 * rendered view in or reveal ref_view on failure. netState, updated by onNetStateListener, decides
 * when showError hides the content.
 */
package com.renralix.app.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.renralix.app.MyApplication;
import com.renralix.app.R;
import com.renralix.app.base.fragment.BaseFragment;
import com.renralix.app.base.utils.FileUtil;
import com.renralix.app.base.utils.LogUtil;
import com.renralix.app.base.utils.NetStatus;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.base.utils.ToastUtil;

/**
 * 排行榜
 */
public class RankListFragment extends BaseFragment {

	private FrameLayout content_layout;
	private View ref_view;

	public static final int RANKLIST_KEY = 2;
	protected WXSDKInstance mWXSDKInstance;

	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_content;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		content_layout = (FrameLayout) view.findViewById(R.id.content_layout);
		ref_view = view.findViewById(R.id.ref_view);
		
		ref_view.setOnClickListener(this);
		
		showWeex();
	}

	private void showWeex() {
		// With no network the render is skipped, so the toast and the error panel are the only
		// result; tapping ref_view later retries through onClick.
		if (netState == NetStatus.NO_NETWORK) {
			ToastUtil.imgAlertToast(mContext, "当前网络不可用");
			showError();
			return;
		}

		boolean isLoc = SharedPreferenceUtil.getBoolean(mContext, "IS_LOAD_LOCATION_RANK", false);
		String jsPath = MyApplication.getSingleton().getApplicationContext().getResources()
				.getString(R.string.rank_weex_js);
		String path = null;
		// Local mode passes on the text read from the file at FileUtil.SDPATH plus WEEX_PATH plus
		// the bundle name; if reading throws, the trace is printed and path stays null.
		if (isLoc) {
			String temp = FileUtil.SDPATH + FileUtil.WEEX_PATH + jsPath;
			try {
				path = FileUtil.readFileSdcardFile(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Remote mode appends the bundle name to the base weex_url string resource.
			path = MyApplication.getSingleton().getApplicationContext().getResources().getString(R.string.weex_url)
					+ jsPath;
		}
		weexInit();
		weexRender(isLoc, path);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ref_view:
			showWeex();
			break;
		}
	}

	@Override
	public void onViewCreated(WXSDKInstance instance, View view) {
		super.onViewCreated(instance, view);
		ref_view.setVisibility(View.GONE);
		if (null != content_layout) {
			content_layout.setVisibility(View.VISIBLE);
			// Clearing first makes a repeated render replace the earlier Weex view instead of
			// stacking on top of it.
			content_layout.removeAllViews();
			content_layout.addView(view);
		}

	}

	public void weexInit() {
		// Destroying the old instance first means a retry never leaves two live instances
		// rendering into this fragment.
		if (mWXSDKInstance != null) {
			mWXSDKInstance.onActivityDestroy();
		}
		mWXSDKInstance = new WXSDKInstance(getActivity());
		mWXSDKInstance.registerRenderListener(this);
	}

	public void weexRender(boolean isLoc, String path) {
		// render takes template text, which matches the file contents from local mode, while
		// renderByUrl fetches from the URL built in remote mode.
		if (isLoc) {
			mWXSDKInstance.render("RenraLix", path, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
		} else {
			mWXSDKInstance.renderByUrl("RenraLix", path, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);

		}
	}

	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
		super.onException(instance, errCode, msg);
		LogUtil.e("RenraLix", "onException---"+msg);
		ref_view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		showError();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWXSDKInstance != null) {
			mWXSDKInstance.onActivityDestroy();
		}
	}

	@Override
	public void onNetStateListener(int state) {
		netState = state;
		showError();
	}

	private void showError() {
		// This only ever hides the content; it is shown again in onViewCreated after a successful
		// render.
		if (ref_view!=null && netState == NetStatus.NO_NETWORK) {
			ref_view.setVisibility(View.VISIBLE);
			content_layout.setVisibility(View.GONE);
		}
	}
}
