/*
 * Shows toasts in three forms: plain text through the application context, the default toast with
 * an image added above its text, and a toast built from a custom layout with an icon and a
 * message. The string-resource overloads resolve the text first and then call the String versions,
 * and the alert and success helpers pass fixed icons to customToast.
 */
package com.renralix.app.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renralix.app.R;

@SuppressWarnings("all")
public class ToastUtil {


    /**
     * 弹出文本提示
     *
     * @param context
     * @param msg
     * @param isShort
     */
    public static void show(Context context, String msg, boolean isShort) {
        // A null or empty message shows nothing; the application context keeps the toast from
        // holding on to an activity.
        if (!TextUtils.isEmpty(msg)) {
            Context appContext = context.getApplicationContext();
            Toast.makeText(appContext, msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }

    public static void show(Context context, String msg) {
        show(context, msg, true);
    }

    /**
     * Treated as a string resource id, resolved by the overload below and shown as a short toast.
     */
    public static void show(Context context, int msg) {
        show(context, msg, true);
    }

    public static void show(Context context, int resId, boolean isShort) {
        String msg = context.getResources().getString(resId);
        show(context, msg, isShort);
    }

    /**
     * 弹出图文提示
     *
     * @param context
     * @param resId
     * @param msg
     */
    public static void imgToast(Context context, int resId, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The cast needs the default toast view to be a LinearLayout; the image goes in at index
        // 0, above the message text.
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout-param margins are in pixels, so this gap changes in size with screen density.
        layoutParams.bottomMargin = 20;
        imageView.setImageResource(resId);
        imageView.setLayoutParams(layoutParams);
        toastView.addView(imageView, 0);
        toast.show();
    }

    /**
     * 弹出文字提示
     *
     * @param context
     */
    public static void imgAlertToast(Context context, String msg) {
        // Both alert overloads show the same alert icon; the resource version looks up its text
        // first.
        customToast(context, R.mipmap.icon_alert, msg);
    }

    /**
     * 弹出文字提示
     *
     * @param context
     */
    public static void imgAlertToast(Context context, int resId) {
        String msg = context.getResources().getString(resId);
        customToast(context, R.mipmap.icon_alert, msg);
    }

    /**
     * 弹出文字提示
     *
     * @param context
     */
    public static void imgSuccessToast(Context context, String msg) {
        customToast(context, R.mipmap.icon_success, msg);
    }

    /**
     * 封装Toast
     *
     * @param context
     * @param resId 图标
     * @param msg      提示文字
     */
    public static void customToast(Context context, int resId, String msg) {

        // toast_custom_view must contain an ImageView img_tag and a TextView tv_msg; inflating
        // with a null parent means the root's layout params from the XML are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.toast_custom_view, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.img_tag);
        imageView.setImageResource(resId);
        TextView tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        Toast toast = new Toast(context);
        // Centred vertically with no offset and kept for the short duration.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
    }

}
