/*
 * Shows the news channel: a horizontal strip of category tags above a Weex page rendered into
 * content_layout. Tags come first from JSON cached under "classinfo" in preferences and are then
 * refreshed by HttpBiz.getClassInfo, whose success both re-caches and redraws the strip. Tapping a
 * tag sends its id to the page through the static refreshPageCallback that MyModule.refreshPage
 * sets. showWeex renders the page from an SD-card script or from a URL. A render exception or no
 * network shows ref_view in place of the content, and tapping ref_view renders again.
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
import com.renralix.app.base.utils.LogUtil;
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

public class NewsFragment extends BaseFragment {
    public static final int NEWS_KEY = 0;
    private FrameLayout content_layout;
    protected WXSDKInstance mWXSDKInstance;

    /**
     * Backing list given to TagsAdapter; showTagList clears and refills it and then notifies the
     * adapter, and the strip's positions index into it.
     */
    private List<ClassInfo> mdata = new ArrayList<>();
    private TagsAdapter adapter;
    private HorizontalListView horizontal_listview;
    private View ref_view;
    private ImageView img_add_tag;
    private ImageView img_search;
    public View horizontal_view;
    public View top_layout;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_news_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        top_layout = view.findViewById(R.id.top_layout);
        horizontal_view = view.findViewById(R.id.horizontal_view);
        content_layout = (FrameLayout) view.findViewById(R.id.content_layout);
        img_add_tag = (ImageView) view.findViewById(R.id.img_add_tag);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        horizontal_listview = (HorizontalListView) view.findViewById(R.id.horizontal_listview);
        adapter = new TagsAdapter(mContext, R.layout.item_tag_tv_view, mdata);
        horizontal_listview.setAdapter(adapter);
        ref_view = view.findViewById(R.id.ref_view);
        showWeex();
    }

    @Override
    protected void initListener() {
        super.initListener();
        img_search.setOnClickListener(this);
        ref_view.setOnClickListener(this);
        horizontal_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // The callback exists only after the page's script has called MyModule.refreshPage
                // with NEWS; until then a tap only moves the selection.
                if (refreshPageCallback != null) {
                    String id = mdata.get(position).getId();
                    refreshPageCallback.invokeAndKeepAlive(id);
                }
                adapter.setSelectIndex(position);
                adapter.notifyDataSetChanged();
            }
        });
        // Cached tags show at once, then a fresh list is requested; an empty cache makes
        // JSONObject("") throw inside showTagList, so the strip stays empty until the request
        // succeeds.
        showTagList(SharedPreferenceUtil.getString(mContext, "classinfo", ""));
        HttpBiz.getClassInfo(mContext, this, null);
    }

    public void weexInit() {
        // A fresh instance is made on every render; retrying through ref_view destroys the old one.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(this);

    }

    /**
     * true means path holds what was read from the SD card and is passed to render as the
     * template; false means path is a URL that renderByUrl loads. Both use page name RenraLix and
     * asynchronous append rendering.
     */
    public void weexRender(boolean isLoc, String path) {
        if (isLoc) {
            mWXSDKInstance.render("RenraLix", path, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
        } else {
            mWXSDKInstance.renderByUrl("RenraLix", path, null, null, -1, -1, WXRenderStrategy.APPEND_ASYNC);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ref_view:
                // Retry: renders again, or shows the no-network toast again if still offline.
                showWeex();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-checks netState so that an offline state swaps in ref_view.
        showError();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // A successful render hides the retry view and shows the content; this is the only place
        // content_layout is made visible again after showError hides it.
        ref_view.setVisibility(View.GONE);
        if (content_layout != null) {
            content_layout.setVisibility(View.VISIBLE);
            // Old views are removed first so that after a retry only the newest Weex root view is
            // shown.
            content_layout.removeAllViews();
            content_layout.addView(view);
        }
    }

    public void showWeex() {
        // -1 表示无网络
        if (netState == NetStatus.NO_NETWORK) {
            ToastUtil.imgAlertToast(mContext, "当前网络不可用");
            showError();
        } else {
            // Chooses the script source the same way as MyModule.saveRankId, but with the flag
            // IS_LOAD_LOCATION_NEWS and R.string.news_weex_js; a failed SD read leaves path null.
            boolean isLoc = SharedPreferenceUtil.getBoolean(mContext, "IS_LOAD_LOCATION_NEWS", false);
            String jsPath = MyApplication.getSingleton().getApplicationContext().getResources().getString(R.string.news_weex_js);
            String path = null;
            if (isLoc) {
                String temp = FileUtil.SDPATH + FileUtil.WEEX_PATH + jsPath;
                try {
                    path = FileUtil.readFileSdcardFile(temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                path = MyApplication.getSingleton().getApplicationContext().getResources().getString(R.string.weex_url) + jsPath;
            }
            // The instance is rebuilt before every render, so each attempt uses a new instance
            // with this fragment as its render listener.
            weexInit();
            weexRender(isLoc, path);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        super.onException(instance, errCode, msg);
        LogUtil.e("RenraLix", "onException---" + msg);
        // Showing ref_view lets the user tap to call showWeex again; content_layout visibility is
        // left unchanged.
        ref_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        LogUtil.e("RenraLix", "onRenderSuccess---" + width + height);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        super.onRefreshSuccess(instance, width, height);
        LogUtil.e("RenraLix", "onRefreshSuccess---" + width + height);
    }

    @Override
    public void onSuccess(String reqTag, Object result) {
        super.onSuccess(reqTag, result);
        try {
            // The raw result is cached under "classinfo" for every request tag, before the switch;
            // any failure in caching or drawing is only logged.
            SharedPreferenceUtil.setString(mContext, "classinfo", result.toString());
            switch (reqTag) {
                case "GET_CLASS_INFO":
                    showTagList(result.toString());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTagList(String json) {
        try {
            // Clearing first means that a failed parse below leaves an empty strip rather than the
            // old tags.
            if (mdata.size() > 0) {
                mdata.clear();
                adapter.notifyDataSetChanged();
            }
            // Expects {"data":{"news":[{"id","order","name"}, ...]}}; fields missing inside an
            // item become "". For example, two items give two tags in array order.
            JSONArray jsonArray = new JSONObject(json).getJSONObject("data").optJSONArray("news");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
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
    public void onError(String reqTag, int errorCode, String msg) {
        super.onError(reqTag, errorCode, msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last instance built by weexInit when the fragment is destroyed.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    @Override
    public void onNetStateListener(int state) {
        // Stores the new state, but showError acts only on NO_NETWORK; getting the network back
        // does not re-render by itself, so the user must tap ref_view.
        netState = state;
        showError();
    }

    private void showError() {
        // A null ref_view means the views are not built yet, so nothing is touched.
        if (ref_view != null && netState == NetStatus.NO_NETWORK) {
            ref_view.setVisibility(View.VISIBLE);
            content_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so one callback is shared by every NewsFragment and stays set after this fragment is
     * destroyed; it is written by MyModule.refreshPage.
     */
    public static JSCallback refreshPageCallback;
}
