/*
 * Shows the personal tab in one of two states: the profile block with name and avatar when
 * Config.isLogined() is true, otherwise the login and register buttons. showView picks the state
 * and runs again on every resume, after a successful login result, on each ACTION broadcast while
 * the fragment is resumed, and after logging out. Logging out sends a request through HttpBiz and
 * clears the stored login flag, token, name, avatar and introduction. Profile data is read only
 * from SharedPreferences, so a new name or avatar shows here only after it is written there and
 * showView runs again.
 */
package com.renralix.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renralix.app.R;
import com.renralix.app.activity.FeedBackActivity;
import com.renralix.app.activity.LoginActivity;
import com.renralix.app.activity.RegisterActivity;
import com.renralix.app.activity.UserInfoActivity;
import com.renralix.app.base.fragment.BaseFragment;
import com.renralix.app.base.utils.Config;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.biz.HttpBiz;

public class PersonFragment extends BaseFragment {
    /**
     * Broadcast action this fragment listens for while resumed; any sender that uses it makes the
     * view re-read login state and profile.
     */
    public static String ACTION = "com.personal.fragment";
    /**
     * Request code that ties the login screen's result back to onActivityResult.
     */
    public static final int LOGIN_REQUEST_CODE = 11111;
    private ImageView img_personal_face;
    private TextView tv_personal_nickname;
    private Button bt_login, bt_register;
    private TextView tv_edit_info, tv_user_feedback;
    private TextView tv_out_login;
    private View islogin_view;
    private View not_login;
    public static final int PERSON_KEY = 3;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        img_personal_face = (ImageView) view.findViewById(R.id.img_personal_face);
        tv_personal_nickname = (TextView) view.findViewById(R.id.tv_personal_nickname);
        bt_login = (Button) view.findViewById(R.id.bt_login);
        bt_register = (Button) view.findViewById(R.id.bt_register);
        tv_edit_info = (TextView) view.findViewById(R.id.tv_edit_info);
        tv_user_feedback = (TextView) view.findViewById(R.id.tv_user_feedback);
        tv_out_login = (TextView) view.findViewById(R.id.tv_out_login);
        islogin_view = view.findViewById(R.id.islogin_view);
        not_login = view.findViewById(R.id.not_login);
    }

    public void showView() {
        // Config.isLogined alone decides the state; profile fields are read only in the logged-in
        // branch.
        if (Config.isLogined()) {
            islogin_view.setVisibility(View.VISIBLE);
            not_login.setVisibility(View.GONE);
            showUserInfo();
        } else {
            islogin_view.setVisibility(View.GONE);
            not_login.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        bt_login.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        tv_edit_info.setOnClickListener(this);
        tv_user_feedback.setOnClickListener(this);
        tv_out_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bt_login:
                intent.setClass(mContext, LoginActivity.class);
                // Started for a result so that a RESULT_OK return from login refreshes the view at
                // once.
                startActivityForResult(intent, LOGIN_REQUEST_CODE);
                break;
            case R.id.bt_register:
                intent.setClass(mContext, RegisterActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.tv_edit_info:
                intent.setClass(mContext, UserInfoActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_user_feedback:
                intent.setClass(mContext, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_out_login:
                outLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    public void outLogin() {
        // The request is only started here; the local keys are cleared right after without waiting
        // for its outcome, so the view turns to logged-out at once.
        HttpBiz.outLogin(mContext, this, null);
        SharedPreferenceUtil.setBoolean(mContext, "IS_LOGIN", false);
        // Clearing USER_TOKEN to "" is what MyModule.getToken then hands to scripts.
        SharedPreferenceUtil.setString(mContext, "USER_TOKEN", "");
        SharedPreferenceUtil.setString(mContext, "USER_NAME", "");
        SharedPreferenceUtil.setString(mContext, "USER_AVATOR", "");
        SharedPreferenceUtil.setString(mContext, "USER_INTRODUCE", "");
        showView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes before the receiver is registered, so changes made while paused show on
        // return.
        showView();
        // 注册用户信息更新广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        // Registration here pairs with unregistration in onPause, so the receiver is active only
        // while resumed and is never registered twice.
        getActivity().registerReceiver(mReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for LOGIN_REQUEST_CODE refreshes here; after a cancelled login,
        // onResume still runs showView.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case LOGIN_REQUEST_CODE:
                    showView();
                    break;
            }
        }
    }

    /**
     * 显示个人信息
     */
    private void showUserInfo() {
        // A missing name or avatar is read as "", so the nickname may show blank.
        String userName = SharedPreferenceUtil.getString(mContext, "USER_NAME", "");
        String userAvator = SharedPreferenceUtil.getString(mContext, "USER_AVATOR", "");
        tv_personal_nickname.setText(userName);
        // With no avatar URL the placeholder shows, not the previous user's picture.
        if (!TextUtils.isEmpty(userAvator)) {
            // The placeholder shows while loading, a failed load shows the error image, and
            // dontAnimate swaps images without a fade.
            Glide.with(mContext).load(userAvator).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.error).into(img_personal_face);
        } else {
            // Glide.clear cancels any pending load on the view, so that load cannot later replace
            // the placeholder.
            Glide.clear(img_personal_face);
            img_personal_face.setImageResource(R.mipmap.placeholder);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast runs showView again, whatever extras it carries.
            showView();
        }
    };
}
