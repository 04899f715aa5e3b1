/*
 * Shows the video page: a horizontal strip of category tags above a Weex-rendered body, with
 * ref_view as the retry and error panel. The body follows the same flow as the ranking page: a
 * saved flag chooses local file contents or a remote URL, weexInit replaces the old instance, and
 * weexRender starts an async render. Tags come first from the JSON cached under classinfo, then
 * from a fresh HttpBiz request. Its reply, in onSuccess, is cached and parsed by showTagList into
 * mdata, the list the adapter shows. Tapping a tag passes its id to the page through the static
 * refreshPageCallback and marks the tag as selected.
 */
package com.renralix.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXRenderStrategy;
import com.renralix.app.MyApplication;
import com.renralix.app.R;
import com.renralix.app.adapter.TagsAdapter;
import com.renralix.app.base.fragment.BaseFragment;
import com.renralix.app.base.utils.FileUtil;
import com.renralix.app.base.utils.NetStatus;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.base.utils.ToastUtil;
import com.renralix.app.biz.HttpBiz;
import com.renralix.app.entity.ClassInfo;
import com.renralix.app.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频管理
 */
public class VideoFragment extends BaseFragment {

	private FrameLayout content_layout;
	private ImageView img_add_tag, img_search;
	private HorizontalListView horizontal_listview;

	public View top_layout, horizontal_view;
	private TagsAdapter adapter; // 标签
	private View ref_view;
	/**
	 * This is the backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged, so the adapter always reads this same instance.
	 */
	private List<ClassInfo> mdata = new ArrayList<>(); //标签列表

	public static final int VIDEO_KEY = 1;
	protected WXSDKInstance mWXSDKInstance;
	/**
	 * Being static, it is shared by every instance of this fragment; it is only read here and
	 * stays null until assigned.
	 */
	public static JSCallback refreshPageCallback; //回调

	@Override
	protected int getFragmentLayoutId() {
		return R.layout.fragment_news_layout;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		top_layout = view.findViewById(R.id.top_layout);
		horizontal_view = view.findViewById(R.id.horizontal_view);
		ref_view = view.findViewById(R.id.ref_view);
		content_layout = (FrameLayout) view.findViewById(R.id.content_layout);

		img_add_tag = (ImageView) view.findViewById(R.id.img_add_tag);
		img_search = (ImageView) view.findViewById(R.id.img_search);

		horizontal_listview = (HorizontalListView) view.findViewById(R.id.horizontal_listview);

		adapter = new TagsAdapter(mContext, R.layout.item_tag_tv_view, mdata);
		horizontal_listview.setAdapter(adapter);
		showWeex();
	}

	@Override
	public void onResume() {
		super.onResume();
		showError();
	}

	private void showWeex() {

		// Without network no render is attempted, and ref_view stays the only way to retry.
		if (netState == NetStatus.NO_NETWORK) {
			ToastUtil.imgAlertToast(mContext, "当前网络不可用");
			showError();
			return;
		}

		boolean isLoc = SharedPreferenceUtil.getBoolean(mContext, "IS_LOAD_LOCATION_VIDEOS", false);
		String jsPath = MyApplication.getSingleton().getApplicationContext().getResources()
				.getString(R.string.videos_weex_js);
		String path = null;
		if (isLoc) {
			String temp = FileUtil.SDPATH + FileUtil.WEEX_PATH + jsPath;
			try {
				// On a read failure path stays null and is still handed to weexRender.
				path = FileUtil.readFileSdcardFile(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			path = MyApplication.getSingleton().getApplicationContext().getResources().getString(R.string.weex_url)
					+ jsPath;
		}
		weexInit();
		weexRender(isLoc, path);
	}

	@Override
	protected void initListener() {
		super.initListener();
		// This uses views found in initView, so it only works once initView has run.
		ref_view.setOnClickListener(this);
		img_search.setOnClickListener(this);
		horizontal_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// invokeAndKeepAlive lets the same callback be called again on later taps; with no
				// callback set, the tap still moves the selection.
				if (refreshPageCallback != null) {
					// i is the row position, which indexes mdata directly because the adapter was
					// built on that list.
					String id = mdata.get(i).getId();
					refreshPageCallback.invokeAndKeepAlive(id);
				}

				adapter.setSelectIndex(i);
				adapter.notifyDataSetChanged();
			}
		});

		// Showing the cached JSON first fills the strip at once; on first run the empty default
		// fails to parse, so the strip stays empty until the request returns.
		showTagList(SharedPreferenceUtil.getString(mContext, "classinfo", ""));
		HttpBiz.getClassInfo(mContext, this, null);
	}

	public void weexInit() {
		if (mWXSDKInstance != null) {
			mWXSDKInstance.onActivityDestroy();
		}
		mWXSDKInstance = new WXSDKInstance(getActivity());
		mWXSDKInstance.registerRenderListener(this);
	}

	public void weexRender(boolean isloc, String path) {
		if (!isloc) {
			mWXSDKInstance.renderByUrl("RenraLix", path, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
		} else {
			mWXSDKInstance.render("RenraLix", path, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
		}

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
		// A successful render hides the retry panel and replaces whatever view content_layout
		// held.
		ref_view.setVisibility(View.GONE);
		if (null != content_layout) {
			content_layout.setVisibility(View.VISIBLE);
			content_layout.removeAllViews();
			content_layout.addView(view);
		}

	}

	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
		super.onException(instance, errCode, msg);
		ref_view.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(String reqTag, Object result) {
		super.onSuccess(reqTag, result);
		try {

			// The raw reply is cached before the tag check, so it is stored whatever reqTag is.
			SharedPreferenceUtil.setString(mContext, "classinfo", result.toString());

			switch (reqTag) {
			case "GET_CLASS_INFO": // 栏目信息
				showTagList(result.toString());
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showTagList(String json) {
		try {
			// Clearing and notifying before parsing means a reply that fails to parse leaves an
			// empty strip rather than stale tags.
			if (mdata.size() > 0) {
				mdata.clear();
				adapter.notifyDataSetChanged();
			}
			// This expects {"data":{"videos":[...]}}; if videos is absent, optJSONArray gives null
			// and the length call throws, which the catch below swallows.
			JSONArray jsonArray = new JSONObject(json).getJSONObject("data").optJSONArray("videos");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// For example, {"id":"3","order":"1","name":"News"} becomes one ClassInfo
					// holding those three strings; a missing field becomes an empty string through
					// optString.
					JSONObject obj = jsonArray.getJSONObject(i);
					ClassInfo info = new ClassInfo();
					info.setId(obj.optString("id"));
					info.setOrder(obj.optString("order"));
					info.setName(obj.optString("name"));
					mdata.add(info);
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		// This hides the body only when offline; onViewCreated is what shows it again.
		if (ref_view!=null && netState == NetStatus.NO_NETWORK) {
			ref_view.setVisibility(View.VISIBLE);
			content_layout.setVisibility(View.GONE);
		}
	}
	
}
