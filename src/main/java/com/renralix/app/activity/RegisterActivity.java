/*
 * Runs a two-step phone sign-up: the first view collects a mobile number and a five-digit SMS
 * code, the second a username and password, and success ends in an automatic login. Each button
 * click starts a request through HttpBiz with this activity as callback, and onSuccess dispatches
 * each response by request tag to start the next request. The chain runs check number, send code,
 * check code, register, log in. The keyName and isRegister fields carry the current step between
 * clicks and responses, and a Timer feeding a main-thread Handler drives the resend countdown.
 */
package com.renralix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralix.app.R;
import com.renralix.app.base.activity.BaseActivity;
import com.renralix.app.base.utils.Config;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.base.utils.ToastUtil;
import com.renralix.app.biz.HttpBiz;
import com.renralix.app.fragment.PersonFragment;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    private ImageView img_back;
    private TextView tv_agreement;
    private TextView tv_title;
    private EditText edit_mobile;
    private EditText edit_auth_code;
    private EditText edit_nickname;
    private EditText edit_password;
    private Button bt_send_auto_code;
    private Button bt_next;
    private View register_view;
    private View mobile_auth_view;
    /**
     * Last mobile number read from the input; refreshed on every click and again when the code
     * check passes, then sent with registration.
     */
    private String mobile;
    /**
     * SMS code captured only when the code check succeeds; register() sends this value rather than
     * rereading the field.
     */
    private String authCode;
    /**
     * False while the phone step is shown; set true once the code is accepted, which makes the
     * next button call register() instead of checking the code.
     */
    private boolean isRegister=false;
    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        img_back=(ImageView)findViewById(R.id.img_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("账号注册");
        edit_mobile=(EditText)findViewById(R.id.edit_mobile);
        edit_auth_code=(EditText)findViewById(R.id.edit_auth_code);
        edit_nickname=(EditText)findViewById(R.id.edit_nickname);
        edit_password=(EditText)findViewById(R.id.edit_password);
        bt_send_auto_code=(Button)findViewById(R.id.bt_send_auto_code);
        bt_next=(Button)findViewById(R.id.bt_next);
        mobile_auth_view=findViewById(R.id.mobile_auth_view);
        register_view=findViewById(R.id.register_view);
        tv_agreement=(TextView)findViewById(R.id.tv_agreement) ;
        // The phone input type gives a numeric keypad for both the number and the code.
        edit_mobile.setInputType(InputType.TYPE_CLASS_PHONE);
        edit_auth_code.setInputType(InputType.TYPE_CLASS_PHONE);
        // Both buttons start disabled; the text watchers below enable them once input reaches the
        // required lengths.
        setNextBtIsEnable(false);
        setSendBtIsEnable(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_agreement.setOnClickListener(this);
        img_back.setOnClickListener(this);
        bt_send_auto_code.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        edit_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables sending as soon as 11 or more characters exist; afterTextChanged runs
                // later in the same edit and narrows this to exactly 11 characters that pass the
                // legality check.
                if (s.length() < 11) {
                    setSendBtIsEnable(false);
                } else {
                    setSendBtIsEnable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(edit_mobile!=null&&edit_auth_code!=null){
                    mobile=s.toString().trim();
                    String code = edit_auth_code.getText().toString().trim();
                // Example: typing the eleventh digit of a number that Config.isChinaPhoneLegal
                // rejects shows a toast and returns before the next-button check below runs.
                if(mobile.length()==11){
                    if(!Config.isChinaPhoneLegal(mobile)) {
                        ToastUtil.show(mContext,"请输入正确的手机号");
                        return;
                    }
                    setSendBtIsEnable(true);
                }else{
                    setSendBtIsEnable(false);
                }
                // The next button needs a 5-character code together with an 11-character number,
                // the same rule the code watcher applies from its side, so an edit to either field
                // keeps the button consistent.
                if( code.length()==5&& mobile.length() == 11){
                    setNextBtIsEnable(true);
                }else{
                    setNextBtIsEnable(false);
                }}
            }
        });
        edit_auth_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(edit_mobile!=null&&edit_auth_code!=null){
                    String code = s.toString().trim();
                    String phone = edit_mobile.getText().toString().trim();
                    if (code.length()==5&&phone.length() == 11) {
                        setNextBtIsEnable(true);
                    } else {
                        setNextBtIsEnable(false);
                    }
                }
            }
        });

        // The nickname and password watchers drive the same next button during the second step: it
        // is enabled only with a non-empty name and a password of at least 6 characters after
        // trimming.
        edit_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               String name=s.toString().trim();
                String pwd = edit_password.getText().toString().trim();
               if(name.length()>0&&pwd.length()>=6){
                   setNextBtIsEnable(true);
               }else{
                   setNextBtIsEnable(false);
               }
            }
        });
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd=s.toString().trim();
                String name = edit_nickname.getText().toString().trim();
                if(pwd.length()>=6&&name.length()>0){
                    setNextBtIsEnable(true);
                }else{
                    setNextBtIsEnable(false);
                }
            }
        });
    }

    /**
     * Enabled state and background color change together, so a grey button is disabled and a
     * main-color one is clickable.
     */
    private void setNextBtIsEnable(boolean isEnable){
        bt_next.setEnabled(isEnable);
        if(isEnable){
            bt_next.setBackgroundColor(getResources().getColor(R.color.new_mian_color));
        }else{
            bt_next.setBackgroundColor(getResources().getColor(R.color.gray_line));
        }
    }

    private void setSendBtIsEnable(boolean isEnable){
        bt_send_auto_code.setEnabled(isEnable);
        if(isEnable){
            bt_send_auto_code.setBackgroundColor(getResources().getColor(R.color.new_mian_color));
        }else{
            bt_send_auto_code.setBackgroundColor(getResources().getColor(R.color.gray_line));
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Fields are reread on every click so the requests below use what is currently typed.
        mobile=edit_mobile.getText().toString().trim();
        String code=edit_auth_code.getText().toString().trim();
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_send_auto_code:
                showLoadingView();
                // keyName tells onSuccess which check answered; the rule string goes to the server
                // as-is so the number is validated before any code is sent.
                keyName="mobile";
                HttpBiz.checkAuthCode(mContext,keyName,"required|zh_mobile|unique:common_member",mobile,this,null);
                break;
            case R.id.bt_next:
                // Each branch breaks on its own, so neither falls through into the agreement case.
                if(isRegister) {
                    register();
                    break;
                }else {
                    keyName="code";
                    // The code is checked against the current mobile number, which is appended to
                    // the rule string.
                    HttpBiz.checkAuthCode(mContext,keyName,"integer|mobile_verify_code:"+mobile,code,this,null);
                    break;
                }
            case R.id.tv_agreement:
                // Opens the agreement page in SimpleWXActivity as a bundled asset, since the
                // network flag is false and no SD-card flag is set.
                Intent intent =new Intent(mContext,SimpleWXActivity.class);
                Bundle bundle=new Bundle();
                String path = "agreement.weex.js";
                bundle.putString(SimpleWXActivity.TITLE, getResources().getString(R.string.renralix_agreement));
                bundle.putString(SimpleWXActivity.PATH, path);
                bundle.putBoolean(SimpleWXActivity.IS_NETWORK, false);
                intent.putExtra("data",bundle);
                startActivity(intent);
                break;
        }

    }

    public void register(){
        try{
        String nickName=edit_nickname.getText().toString().trim();
            String pwd=edit_password.getText().toString().trim();
            // Accepts 6 to 14 characters inclusive after trimming; anything else shows a toast and
            // sends nothing.
            if(pwd.length()<6||pwd.length()>14){
                ToastUtil.imgAlertToast(mContext, "密码长度为4-16个字符");
                return;
            }
            HashMap<String ,String > params=new HashMap<>();
            params.put("username",nickName);
            params.put("password",pwd);
            // The same password fills the confirmation field, as the form has only one password
            // input.
            params.put("password_confirmation",pwd);
            params.put("mobile",mobile);
            params.put("code",authCode);
            showLoadingView();
        // Any exception while building or sending the request is printed and swallowed, leaving
        // the screen as it was.
        HttpBiz.register(mContext,params,this,null);}catch (Exception e){
            e.printStackTrace();
        }
    }

    /** 记录当前要校验的字段名*/
    String keyName;
    /**
     * 成功后响应
     *
     * @param reqTag      请求Tag
     * @param obj         结果
     */
    @Override
    public void onSuccess(String reqTag, Object obj) {
        super.onSuccess(reqTag, obj);
        try {
            // Every response body passes through Config.decode before JSON parsing; a parse
            // failure lands in the catch below and no branch runs.
            JSONObject json = new JSONObject(Config.decode(obj.toString()));
            switch (reqTag) {
                case "GET_AUTH_CODE":
                    hideLoadingView();
                    // A sent code starts a 30-second countdown with the send button disabled until
                    // the handler re-enables it at zero.
                    time=30;
                    setSendBtIsEnable(false);
                    RunTimer();
                    break;
                case "CHECK_AUTH_CODE":
                    String code=json.optString("code");
                    // Code "0" means the check passed: a passed mobile check goes straight on to
                    // request the SMS code, while a passed code check swaps to the registration
                    // view without a further request.
                    if(code.equals("0")) {
                        if (keyName.equals("mobile")) {
                            HttpBiz.getAuthCode(mContext, mobile, this, null);
                        } else {
                            mobile = edit_mobile.getText().toString().trim();
                            authCode = edit_auth_code.getText().toString().trim();
                            mobile_auth_view.setVisibility(View.GONE);
                            register_view.setVisibility(View.VISIBLE);
                            bt_next.setText("确定");
                            setNextBtIsEnable(false);
                            isRegister=true;
                        }
                       }else{ hideLoadingView();
                        ToastUtil.imgAlertToast(mContext, json.optString("msg"));}
                    break;
                case "REGISTER":
                    // After a successful registration the typed username and password are used to
                    // log in, so the REGISTER branch never finishes the activity itself; any other
                    // status is reported as a taken username.
                    if(json.optString("status_code").equals("0")){
                        String name=edit_nickname.getText().toString().trim();
                        String pwd=edit_password.getText().toString().trim();
                        HttpBiz.login(mContext,name,pwd,this,null);
                    }else {
                        hideLoadingView();
                        ToastUtil.imgAlertToast(mContext, "用户名已存在");
                    }
                    break;
                case "LOGIN":
                    hideLoadingView();
                    // A successful login stores the login flag, token and username in shared
                    // preferences, then broadcasts PersonFragment.ACTION; the activity finishes
                    // whether login succeeds or not.
                    if (json.optString("status_code").equals("0")) {
                        JSONObject mJson = json.getJSONObject("data");
                        String token = mJson.getString("token");
                        SharedPreferenceUtil.setBoolean(mContext, "IS_LOGIN", true);
                        SharedPreferenceUtil.setString(mContext, "USER_TOKEN",token);
                        SharedPreferenceUtil.setString(mContext,"USER_NAME",edit_nickname.getText().toString().trim());
                        sendBroadcast(new Intent(PersonFragment.ACTION));
                        finish();
                    } else {
                        ToastUtil.imgAlertToast(mContext, "未知异常");
                        finish();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 错误后响应
     *  @param reqTag
     * @param code
     * @param errorMsg
     */
    @Override
    public void onError(String reqTag, int code, String errorMsg) {
        super.onError(reqTag, code, errorMsg);
        // Every failed request shows the server's error message, whichever step sent it.
        ToastUtil.imgAlertToast(mContext,errorMsg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and clearing queued messages keeps late ticks from updating button
        // views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Seconds left on the resend countdown; the GET_AUTH_CODE branch resets it to 30 before each
     * run.
     */
    int time=10;
    /**
     * Created during activity construction on the main thread, so its messages update the send
     * button on the UI thread while the Timer ticks on its own thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // At zero the button offers to resend, becomes clickable again and the timer stops;
            // otherwise it shows the seconds left.
            if (time <= 0) {
                bt_send_auto_code.setText("重新发送");
                setSendBtIsEnable(true);
                timer.cancel();
            } else {
                bt_send_auto_code.setText(time+"s");
            }
        }
    };
    Timer timer;

    /**
     * Each call creates a new Timer and keeps only the latest one in the field.
     */
    public void RunTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                time = time - 1;
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg); // 让主线程去更新倒计时显示
            }

        };
        // First tick after 100 ms, then every second. Example: from time 30 the button shows 29s
        // almost at once and reaches zero about 29 seconds later.
        timer.schedule(task, 100, 1000);
    }
}
