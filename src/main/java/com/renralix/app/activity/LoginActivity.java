/*
 * Signs the user in with two chained requests that share this screen's onSuccess. HttpBiz.login
 * runs first, and only after its status_code is "0" does HttpBiz.getUserInfo run; reqTag tells the
 * two replies apart. The login reply's token and the IS_LOGIN flag are saved to the app's
 * preferences, then the profile reply's name, avatar and bio are saved. Only after that does the
 * screen return RESULT_OK, broadcast PersonFragment.ACTION and close. Any non-zero status stops
 * the chain and shows the server's message as a toast.
 */
package com.renralix.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralix.app.R;
import com.renralix.app.base.activity.BaseActivity;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.base.utils.ToastUtil;
import com.renralix.app.biz.HttpBiz;
import com.renralix.app.fragment.PersonFragment;

import org.json.JSONObject;

/**
 * 登录：成功后取用户信息并保存，返回 RESULT_OK
 */
public class LoginActivity extends BaseActivity {
    private ImageView img_back;
    private TextView tv_title;
    private EditText edit_username;
    private EditText edit_password;
    private Button bt_login;

    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("登录");
        edit_username = (EditText) findViewById(R.id.edit_username);
        edit_password = (EditText) findViewById(R.id.edit_password);
        bt_login = (Button) findViewById(R.id.bt_login);
    }

    @Override
    protected void initListener() {
        super.initListener();
        img_back.setOnClickListener(this);
        bt_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_login:
                // Both fields are trimmed before sending, and no check for empty input is made
                // here.
                HttpBiz.login(mContext, edit_username.getText().toString().trim(),
                        edit_password.getText().toString().trim(), this, this);
                break;
        }
    }

    @Override
    public void onSuccess(String reqTag, Object result) {
        super.onSuccess(reqTag, result);
        try {
            JSONObject json = new JSONObject(result.toString());
            // A status other than "0", including a missing one, ends the chain here for either
            // request.
            if (!json.optString("status_code").equals("0")) {
                ToastUtil.imgAlertToast(mContext, json.optString("message"));
                return;
            }
            switch (reqTag) {
                case HttpBiz.LOGIN:
                    // The token and IS_LOGIN are written before the profile request starts. If
                    // that request fails, both stay saved while this screen stays open.
                    SharedPreferenceUtil.setString(mContext, "USER_TOKEN", json.getJSONObject("data").getString("token"));
                    SharedPreferenceUtil.setBoolean(mContext, "IS_LOGIN", true);
                    HttpBiz.getUserInfo(mContext, this, this);
                    break;
                case HttpBiz.GET_USER_INFO:
                    JSONObject user = json.getJSONObject("data");
                    SharedPreferenceUtil.setString(mContext, "USER_NAME", user.optString("username"));
                    SharedPreferenceUtil.setString(mContext, "USER_AVATOR", user.optString("avator"));
                    SharedPreferenceUtil.setString(mContext, "USER_INTRODUCE", user.optString("bio"));
                    // The result is set before finish so that a caller waiting for a result sees
                    // success. The broadcast reaches any receiver registered for
                    // PersonFragment.ACTION.
                    setResult(RESULT_OK);
                    sendBroadcast(new Intent(PersonFragment.ACTION));
                    finish();
                    break;
            }
        } catch (Exception e) {
            // A reply without a data object, or a login reply without a token, throws from
            // getJSONObject or getString and is only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String reqTag, int code, String msg) {
        super.onError(reqTag, code, msg);
        ToastUtil.imgAlertToast(mContext, msg);
    }
}
