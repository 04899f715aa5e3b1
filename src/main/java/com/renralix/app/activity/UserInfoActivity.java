/*
 * Shows the signed-in user's name, avatar and introduction from shared preferences, and lets the
 * user edit the introduction or replace the avatar. An introduction edit goes through an input
 * dialog and HttpBiz.updateIntroduce, and onSuccess handles the answer tagged
 * "UPDATE_USER_INTRODUCE". An avatar change starts from a bottom photo-selector dialog that opens
 * the gallery or the camera once runtime permissions are granted. onActivityResult turns the
 * returned image into a Uri for cropping, and the crop result triggers a multipart upload. The
 * static VideoDetailActivity.tempContent holds pending input text shared with the video screen,
 * and this activity clears it after a successful update and on destroy.
 */
package com.renralix.app.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.renralix.app.MyApplication;
import com.renralix.app.R;
import com.renralix.app.base.activity.BaseActivity;
import com.renralix.app.base.utils.FileUtil;
import com.renralix.app.base.utils.ImgTools;
import com.renralix.app.base.utils.PermissionUtil;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.base.utils.ToastUtil;
import com.renralix.app.base.volley.request.FileRequest;
import com.renralix.app.base.volley.utils.VolleyErrorUtil;
import com.renralix.app.biz.HttpBiz;
import com.renralix.app.view.InputDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView img_back,img_face;
    private View view_introduce,view_user_face;
    private TextView tv_introduce,tv_user_name;
    /**
     * Created lazily on the first showCamerDialog call and reused after that, although its content
     * view is inflated again on each show; onClick dismisses it, and the buttons that lead there
     * exist only inside it.
     */
    private Dialog camerDialog;//选择头像来源的对话框
    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        super.initView();
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.edit));
        view_introduce = findViewById(R.id.view_introduce);
        view_user_face = findViewById(R.id.view_user_face);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        img_face = (ImageView) findViewById(R.id.img_face);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

    }

    @Override
    protected void initListener() {
        super.initListener();
        img_back.setOnClickListener(this);
        view_introduce.setOnClickListener(this);
        view_user_face.setOnClickListener(this);
        // Drawing the saved profile here relies on initView having already bound every view field.
        showUserInfo();
    }

    private void showUserInfo() {
        String userName = SharedPreferenceUtil.getString(mContext,"USER_NAME","");
        String user_avator = SharedPreferenceUtil.getString(mContext,"USER_AVATOR","");
        String user_introduce = SharedPreferenceUtil.getString(mContext,"USER_INTRODUCE","");
        tv_user_name.setText(userName);
        tv_introduce.setText(user_introduce);
        // With no stored avatar URL, img_face keeps its layout image; otherwise Glide shows the
        // placeholder while loading and the error image if loading fails.
        if(!TextUtils.isEmpty(user_avator)) {
            Glide.with(mContext).load(user_avator).dontAnimate().placeholder(R.mipmap.placeholder).error(R.mipmap.error).into(img_face);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks from this screen's views and from the photo-selector dialog's buttons both arrive
        // here, because showCamerDialog registers this activity as their listener.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.view_introduce:
                showInputDialog();
                break;
            case R.id.view_user_face:
                showCamerDialog();
                break;
            case R.id.tv_cannel:
                camerDialog.dismiss();
                break;
            case R.id.tv_pic:// 打开图库
                // From M onward, reading the gallery needs READ_EXTERNAL_STORAGE at runtime;
                // without it a request is made, and onRequestPermissionsResult opens the gallery
                // under REQUEST_READ_SD_CARD.
                if(PermissionUtil.isSDKVersionMoreUpper(Build.VERSION_CODES.M)){
                    if(!PermissionUtil.isThereAreAuthorized(this,Manifest.permission.READ_EXTERNAL_STORAGE)){
                        PermissionUtil.isWithoutAuthorized(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},PermissionUtil.REQUEST_READ_SD_CARD);
                    }else {
                        ImgTools.goPicture(this);
                    }
                }else{
                    ImgTools.goPicture(this);
                }
                // The dialog closes in every branch, including the one that only asked for
                // permission.
                camerDialog.dismiss();
                break;
            case R.id.tv_camer:// 打开相机
                if(PermissionUtil.isSDKVersionMoreUpper(Build.VERSION_CODES.M)){
                    if(!PermissionUtil.isThereAreAuthorized(this,Manifest.permission.CAMERA)){
                        PermissionUtil.isWithoutAuthorized(this,Manifest.permission.CAMERA,PermissionUtil.PERMSSION_CAMERA_REQEUSTCODE);
                    }else {
                        // A false result from goCamer means the camera could not be started, so
                        // the user gets an alert toast instead.
                        if(!ImgTools.goCamer(this)){
                            ToastUtil.imgAlertToast(mContext,"\u62b1\u6b49,\u60a8\u7684\u624b\u673a\u65e0\u6cd5\u4fee\u6539\u5934\u50cf");
                        }
                    }
                }else{
                    if(!ImgTools.goCamer(this)){
                        ToastUtil.imgAlertToast(mContext,"\u62b1\u6b49,\u60a8\u7684\u624b\u673a\u65e0\u6cd5\u4fee\u6539\u5934\u50cf");
                    }
                }
                camerDialog.dismiss();
                break;

        }
    }

    /**
     * 运行时权限申请结果处理
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request asks for a single permission, so only the first grant result is checked; an
        // empty result array (request interrupted) is treated as denied.
        switch (requestCode) {
            case PermissionUtil.REQUEST_READ_SD_CARD:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 用户同意权限
                    ImgTools.goPicture(this);
                } else {// 没有权限
                    ToastUtil.imgAlertToast(mContext,"\u6ca1\u6709SD\u5361\u64cd\u4f5c\u6743\u9650");
                }
                break;
            case PermissionUtil.PERMSSION_CAMERA_REQEUSTCODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 用户同意权限
                    if(!ImgTools.goCamer(this)){
                        ToastUtil.imgAlertToast(mContext,"\u62b1\u6b49,\u60a8\u7684\u624b\u673a\u65e0\u6cd5\u4fee\u6539\u5934\u50cf");
                    }
                } else {// 没有权限
                    ToastUtil.imgAlertToast(mContext,"\u6ca1\u6709\u6444\u50cf\u5934\u6743\u9650");
                }
                break;
        }

    }
    private void showInputDialog(){
        InputDialog inputDialog = InputDialog.showDialog(mContext, "\u8bf7\u8f93\u5165\u4e2a\u4eba\u7b80\u4ecb", 100, new InputDialog.OnInputDialogListener() {
            @Override
            public void onConfirm(String str) {
                // onSuccess, under the "UPDATE_USER_INTRODUCE" tag, displays
                // VideoDetailActivity.tempContent rather than the str confirmed here.
                HttpBiz.updateIntroduce(mContext,str,UserInfoActivity.this,UserInfoActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });
        EditText inputEditText = inputDialog.getEditText();
        if(inputEditText != null){
            // Prefill order: non-empty shared pending text wins; otherwise the current
            // introduction is used; if both are empty the field is left as the dialog created it.
            if(TextUtils.isEmpty(VideoDetailActivity.tempContent)){
                if(!TextUtils.isEmpty(tv_introduce.getText())){
                    inputEditText.setText(tv_introduce.getText());
                }
            }else{
                inputEditText.setText(VideoDetailActivity.tempContent);
            }
        }
        inputDialog.setEditText(inputEditText.getText().toString());
    }

    @Override
    protected void onDestroy() {
        // Clears the shared pending text so neither this screen nor the video screen's comment
        // dialog opens later with leftover input.
        VideoDetailActivity.tempContent = "";
        super.onDestroy();
    }

    private void showCamerDialog(){
        if(camerDialog == null){
            camerDialog = new Dialog(mContext, R.style.dialog_style);
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo_selector, null);
        View tv_camer = contentView.findViewById(R.id.tv_camer);
        View tv_pic = contentView.findViewById(R.id.tv_pic);
        View tv_cannel = contentView.findViewById(R.id.tv_cannel);
        tv_camer.setOnClickListener(this);
        tv_pic.setOnClickListener(this);
        tv_cannel.setOnClickListener(this);
        // The selector layout goes into the dialog's window, which is pinned to the bottom edge at
        // full width and content height.
        camerDialog.getWindow().setContentView(contentView);
        Window dialogWindow = camerDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        camerDialog.show();
    }
    @Override
    public void onSuccess(String tag, Object mObject) {
        super.onSuccess(tag, mObject);
        try {
            // Any parse or lookup failure is caught and only printed, so the user sees no toast in
            // that case.
            JSONObject jsonObject = new JSONObject(mObject.toString());
            switch (tag){
                case "UPDATE_USER_INTRODUCE":
                    // optString yields an empty string when status_code is absent, which counts as
                    // failure; only the string "0" counts as success.
                    if(jsonObject.optString("status_code").equals("0")){
                        tv_introduce.setText(VideoDetailActivity.tempContent);
                        ToastUtil.imgSuccessToast(mContext,"\u4fee\u6539\u6210\u529f");
                        // Saving the displayed text means showUserInfo shows the new introduction
                        // next time; the shared pending text is cleared after that.
                        SharedPreferenceUtil.setString(mContext,"USER_INTRODUCE",tv_introduce.getText().toString());
                        VideoDetailActivity.tempContent = "";
                    }else{
                        ToastUtil.imgAlertToast(mContext,"\u4fee\u6539\u5931\u8d25");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onError(String tag, int statusCode, String error) {
        super.onError(tag, statusCode, error);
        // Every failed tag shows the raw error text as a toast.
        ToastUtil.imgAlertToast(mContext,error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ImgTools.REQUEST_CAMERA:// 相机返回
                if (resultCode == RESULT_OK) {
                    // From N onward the crop step gets a content Uri built for ImgTools.tempFile;
                    // below N the existing ImgTools.imageUri is passed unchanged.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        //Android7.0及以上使用content Uri
                        ImgTools.imageUri = FileUtil.getImageContentUri(mContext, ImgTools.tempFile);
                    }
                    ImgTools.startPhotoZoom(this,ImgTools.imageUri);
                }
                break;
            case ImgTools.REQUEST_PICTURE:// 图库返回

                if(resultCode == RESULT_OK){
                    // The returned intent is read only on RESULT_OK.
                    Uri uriIntent = data.getData();
                    String imgPath;
                    int currentapiVersion = Build.VERSION.SDK_INT;
                    //Android 4.4及以上返回的图片Uri需要单独处理
                    if(currentapiVersion >= Build.VERSION_CODES.KITKAT && currentapiVersion < Build.VERSION_CODES.N) {
                        imgPath = ImgTools.getPath(this,uriIntent);
                        uriIntent = Uri.parse("file://" + imgPath);
                    }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N){
                        imgPath = ImgTools.getPath(this,uriIntent);
                        uriIntent = FileUtil.getImageContentUri(mContext,new File(imgPath));
                    }
                    ImgTools.startPhotoZoom(this,uriIntent);
                }
                break;
            case ImgTools.REQUEST_CROP:// 裁剪返回
                // The upload starts whenever the crop activity returns any intent; the result code
                // is not checked.
                if(null != data){
                    upFile();
                }
                break;
        }
    }
    /**
     * Builds a multipart body with a "content" text part and the cropped image at
     * ImgTools.CROP_IMG_PATH under "upload_file0"; if that file is missing, the file part is
     * skipped and only the text part is sent. The loading view shown first is hidden by both
     * listeners.
     */
    private void upFile() {
        showLoadingView();
        String content="\u6d4b\u8bd5\u4e13\u7528";
        List<Part> mPartList=new ArrayList<Part>();
        Part part1=new StringPart("content", content, "utf-8");
        mPartList.add(part1);
        try {
            Part part2=new FilePart("upload_file0", new File(ImgTools.CROP_IMG_PATH));
            mPartList.add(part2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A queue for this upload alone: it is stopped once the answer arrives.
        final RequestQueue mQueue = Volley.newRequestQueue(this);
        // The endpoint is the base URL resource followed by the avatar-upload path resource.
        String modify_pic_url = MyApplication.getSingleton().getResources().getString(R.string.renralix_url)+
                MyApplication.getSingleton().getResources().getString(R.string.up_user_face);
        Map<String, String> headers = new HashMap<>();
        String token = SharedPreferenceUtil.getString(mContext, "USER_TOKEN","");
        // The stored token is sent as a bearer token; with no saved token the header value is just
        // "Bearer ".
        headers.put("Authorization", "Bearer "+token);
        FileRequest profileUpdateRequest = new FileRequest(modify_pic_url,
                mPartList.toArray(new Part[mPartList.size()]), headers,
                // Response Listener
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mQueue.stop();
                        try {
                            // The loading view is hidden before parsing, so a malformed response
                            // still removes it.
                            hideLoadingView();
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.optString("status_code").equals("0")){
                                // The server's "data" field is stored as the avatar URL for later
                                // showUserInfo calls, while the image view shows a downsized
                                // bitmap of the local crop instead of downloading it.
                                SharedPreferenceUtil.setString(mContext,"USER_AVATOR",jsonObject.optString("data"));
                                img_face.setImageBitmap(ImgTools.getSmallBitmap(ImgTools.getRealPathFromURI(UserInfoActivity.this,ImgTools.cropUri),100,100));
                            }else{
                                ToastUtil.show(mContext,"\u4fee\u6539\u5934\u50cf\u5931\u8d25");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                // Error Listener
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mQueue.stop();
                        hideLoadingView();
                        // VolleyErrorUtil maps the Volley error to a message, which is shown as an
                        // alert toast.
                        final VolleyErrorUtil.Error errors = VolleyErrorUtil.buildError(error,mContext);
                        ToastUtil.imgAlertToast(mContext,errors.msg);
                    }
                });
        mQueue.add(profileUpdateRequest);
    }
}
