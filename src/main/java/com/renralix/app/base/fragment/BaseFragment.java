/*
 * Base fragment that inflates a subclass layout, then runs initView, initListener and loadData
 * once the activity is created, unless lazy loading is switched on. While resumed it resumes Glide
 * requests and registers a receiver whose connectivity broadcasts update netState through
 * onNetStateListener; onPause pauses Glide and unregisters the receiver. It also gives empty
 * defaults for the click, HTTP and Weex render callbacks, and a loading dialog for the
 * LoadingDataView methods.
 */
package com.renralix.app.base.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.renralix.app.MyApplication;
import com.renralix.app.base.activity.BaseActivity;
import com.renralix.app.base.utils.DateUtil;
import com.renralix.app.base.utils.DialogUtil;
import com.renralix.app.base.utils.LogUtil;
import com.renralix.app.base.utils.NetStatus;
import com.renralix.app.base.view.LoadingDataView;
import com.renralix.app.base.volley.callback.HttpCallBack;

/**
 * <pre>
 *     desc   : 程序中所有Fragment的顶层基类
 * </pre>
 */
@SuppressWarnings("all")
public class BaseFragment extends Fragment implements View.OnClickListener, IWXRenderListener, HttpCallBack, LoadingDataView {

    public static final String TAG = "BaseFargment";
    protected Context mContext;
    protected Context mAppContext;
    protected BaseActivity mActivity;
    protected View mContentView;
    /**
     * Set from NetStatus in onCreateView and overwritten on each connectivity broadcast through
     * onNetStateListener.
     */
    protected int netState;
    /**
     * Passed to loadData by onActivityCreated; it stays -1 unless a subclass changes it first.
     */
    protected int mCurAction = -1;
    /**
     * Must be set before onActivityCreated runs; when true, initView, initListener and loadData
     * are not called here and a subclass has to call them itself.
     */
    private boolean isOpenLazyLoading = false;

    public void setOpenLazyLoading(boolean isOpenLazyLoading) {
        this.isOpenLazyLoading = isOpenLazyLoading;
    }

    public BaseFragment() {
        // 保证 arguments 不为空
        if(getArguments() == null)
            setArguments(new Bundle());
        logger("BaseFragment() 构造函数");
    }


    @Override
    public void onAttach(Activity activity) {
        try{
            // Throws ClassCastException for an activity that is not a BaseActivity; the catch
            // leaves mActivity and the contexts null, and onResume and onPause then fail on
            // mActivity.
            mActivity = (BaseActivity) activity;
            mContext = mActivity;
            mAppContext = mContext.getApplicationContext();
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onAttach(activity);
        logger("onAttach()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger("onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger("onCreateView() inflater before");
        netState = NetStatus.getNetWorkConnectionType(getActivity());
        // The base getFragmentLayoutId returns 0, which names no layout resource, so every
        // subclass that shows a view overrides it.
        mContentView = inflater.inflate(getFragmentLayoutId(), container,false);
        logger("onCreateView() inflater after");
        return mContentView;
    }

    protected int getFragmentLayoutId() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logger("onViewCreated()");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logger("onViewCreated()");
        // Runs after the view exists, so getView() here returns the view inflated in onCreateView.
        if(!this.isOpenLazyLoading) {
            initView(getView());
            initListener();
            loadData(mCurAction);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger("onResume()");
        // Uses the RequestManager of the application context, so pausing in onPause and resuming
        // here affect all Glide requests made with that context, not only this fragment's.
        Glide.with(MyApplication.getSingleton().getApplicationContext()).resumeRequests();
        if (needNetWorkReceiver() && !this.isOpenLazyLoading) {

        }
        // BASE_ACTION is registered too, but the receiver below acts only on connectivity changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseActivity.BASE_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered while resumed; onPause unregisters it.
        mActivity.registerReceiver(mReceiver, filter);
    }

    /**
     * 判断子类是否需要注册网络广播，默认不需要
     *
     * @return
     */
    protected boolean needNetWorkReceiver() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        logger("onPause()");
        Glide.with(MyApplication.getSingleton().getApplicationContext()).pauseRequests();
        // This call works only because onResume registered the receiver; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        mActivity.unregisterReceiver(mReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        logger("onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (needNetWorkReceiver()) {
        }
        logger("onDestroyView()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger("onDestroy()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logger("onDetach()");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 初始化控件（子类重写之）
     */
    protected void initView(View view) {
        logger("initView()");
        if (needNetWorkReceiver()) {

        }
    }

    protected void initListener() {
        logger("initListener()");
    }

    /**
     * action to load data
     *
     * @param action
     */

    public void loadData(int action) {
        logger("loadData(" + action + ")");
    }

    /**
     * Empty HTTP callbacks; subclasses override them to handle results and errors per request tag.
     */
    @Override
    public void onSuccess(String reqTag, Object result) {
    }

    @Override
    public void onError(String reqTag, int errorCode, String msg) {
    }
    /**
     * 网络广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the current connection type and passes it to onNetStateListener; other actions
            // in the filter are ignored.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                int state = NetStatus.getNetWorkConnectionType(context);
                onNetStateListener(state);
            }
        }
    };

    protected void logger(String method) {
        try {
            // Writes the subclass name, the lifecycle step and the system time; any failure while
            // formatting is swallowed so logging never breaks a lifecycle call.
            LogUtil.i("LogUtil", getClass().getSimpleName() + ":" + method + "-->" + DateUtil.getSysTime());
        } catch (Exception e) {
        }
    }

    /**
     * Empty Weex render callbacks for subclasses that host a Weex instance.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    ProgressDialog dialog;

    @Override
    public void showLoadingView() {
        // One ProgressDialog is built on first use and reused; DialogUtil.show skips it when it is
        // already showing or the activity is not alive.
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("加载中，请稍后。。。");
        }
        DialogUtil.show(getActivity(), dialog);
    }

    @Override
    public void hideLoadingView() {

        // Works before any showLoadingView call, since DialogUtil ignores a null dialog.
        DialogUtil.dismiss(getActivity(), dialog);
    }

    /**
     * 监听网络变化的状态
     *
     * @param state
     */
    protected void onNetStateListener(int state) {
        // The base version only stores the new state; subclasses override it to react and should
        // still update netState.
        netState = state;
    }
}
