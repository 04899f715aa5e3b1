/*
 * Lets the user type feedback and send it. A tap on the submit button passes the trimmed text to
 * HttpBiz.sendFeedBack, with this screen as both the success and the error listener. The reply
 * comes back through onSuccess, which reads status_code from the JSON body. A value of "0" shows a
 * thank-you toast and closes the screen; any other value shows the server's message. Transport
 * failures arrive in onError and are shown as a toast, and the screen stays open so the text can
 * be sent again.
 */
package com.renralix.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralix.app.R;
import com.renralix.app.base.activity.BaseActivity;
import com.renralix.app.base.utils.ToastUtil;
import com.renralix.app.biz.HttpBiz;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
    private ImageView img_back;
    private TextView tv_title;
    private EditText edit_content;
    private Button bt_submit;

    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");
        edit_content = (EditText) findViewById(R.id.edit_content);
        bt_submit = (Button) findViewById(R.id.bt_submit);
    }

    @Override
    protected void initListener() {
        super.initListener();
        img_back.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_submit:
                // Whitespace is trimmed from both ends. An empty string is still sent, because
                // nothing here checks for it.
                HttpBiz.sendFeedBack(mContext, edit_content.getText().toString().trim(), this, this);
                break;
        }
    }

    @Override
    public void onSuccess(String reqTag, Object result) {
        super.onSuccess(reqTag, result);
        try {
            JSONObject json = new JSONObject(result.toString());
            // optString yields an empty string when status_code is missing, so a body without it
            // counts as a failure and shows its message, which is also empty if absent.
            if (json.optString("status_code").equals("0")) {
                ToastUtil.imgSuccessToast(mContext, "提交成功，感谢您的反馈");
                finish();
            } else {
                ToastUtil.imgAlertToast(mContext, json.optString("message"));
            }
        } catch (Exception e) {
            // A body that is not valid JSON, or a null result, ends up here. It is only logged, no
            // toast is shown and the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String reqTag, int code, String msg) {
        super.onError(reqTag, code, msg);
        ToastUtil.imgAlertToast(mContext, msg);
    }
}
