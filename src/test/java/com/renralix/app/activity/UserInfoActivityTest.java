/*
 * Tests the profile screen with native graphics so bitmaps hold real pixels. Editing the
 * introduction goes through an input dialog and updates the server, the preferences and the label.
 * Choosing an avatar from the gallery runs a permission request, a pick, a crop and an upload,
 * then shows the cropped image. The camera path and an upload without a session end in toasts.
 * writeImage saves blank JPEG files to serve as the picked and cropped results.
 */
package com.renralix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.renralix.app.AppTest;
import com.renralix.app.R;
import com.renralix.app.base.utils.ImgTools;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.view.InputDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest extends AppTest {

    private UserInfoActivity open() {
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    /**
     * Taps the avatar row, which opens a chooser dialog, then taps one of its options by view id.
     */
    private void pick(UserInfoActivity activity, int option) {
        click(activity.findViewById(R.id.view_user_face));
        Dialog photo = ShadowDialog.getLatestDialog();
        click(photo.findViewById(option));
    }

    @Test
    public void editingTheIntroductionUpdatesServerAndScreen() {
        String name = loginNewUser();
        // Seeds the old introduction so the dialog is expected to open prefilled with it.
        SharedPreferenceUtil.setString(RuntimeEnvironment.getApplication(), "USER_INTRODUCE", "旧简介");
        UserInfoActivity activity = open();
        assertEquals(name, ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        click(activity.findViewById(R.id.view_introduce));
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        assertEquals("旧简介", dialog.getEditText().getText().toString());
        dialog.getEditText().setText("喜欢看新闻");
        click(dialog.findViewById(R.id.bt_inputdialog_confirm));
        waitFor(() -> "修改成功".equals(lastToast()));
        assertEquals("喜欢看新闻", ((TextView) activity.findViewById(R.id.tv_introduce)).getText().toString());
        assertEquals("喜欢看新闻", SharedPreferenceUtil.getString(activity, "USER_INTRODUCE"));
        // The server keeps the new bio under the user's name.
        assertEquals("喜欢看新闻", server.bio(name));
    }

    @Test
    public void avatarFromGalleryIsCroppedUploadedAndShown() throws Exception {
        loginNewUser();
        UserInfoActivity activity = open();
        pick(activity, R.id.tv_pic);
        ShadowActivity shadow = shadowOf(activity);
        // Choosing the gallery first asks for permission to read storage.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grants the permission, then hands the grant to the activity directly; the gallery pick
        // is expected to follow.
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(ImgTools.REQUEST_PICTURE, gallery.requestCode);

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        writeImage(photo, 40, 40);
        // The gallery returns a file URI for a 40x40 JPEG, and the crop request must carry that
        // same URI.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(ImgTools.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.fromFile(photo), crop.intent.getData());

        // The crop result is read from the fixed CROP_IMG_PATH file, so a 60x45 image is written
        // there before OK is returned with an empty intent.
        writeImage(new File(ImgTools.CROP_IMG_PATH), 60, 45);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload stores the returned URL, whose path contains /files/avatar-, in preferences.
        waitFor(() -> SharedPreferenceUtil.getString(activity, "USER_AVATOR").contains("/files/avatar-"));
        String url = SharedPreferenceUtil.getString(activity, "USER_AVATOR");
        // The uploaded file's name is the URL's last path segment, and that file must exist
        // non-empty in the server's data folder.
        assertTrue(new File("target/api-data/files", url.substring(url.lastIndexOf('/') + 1)).length() > 0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_face)).getDrawable()).getBitmap();
        // 60x45 matches the cropped file, not the 40x40 gallery photo, so the shown bitmap must be
        // the cropped image.
        assertEquals(60, shown.getWidth());
        assertEquals(45, shown.getHeight());
    }

    @Test
    public void cameraAsksForPermissionAndNeedsStorage() {
        UserInfoActivity activity = open();
        pick(activity, R.id.tv_camer);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        // After only the camera permission is granted, a second pick still ends in the refusal
        // toast.
        pick(activity, R.id.tv_camer);
        assertEquals("抱歉,您的手机无法修改头像", lastToast());
    }

    @Test
    public void uploadRefusedWithoutSessionShowsTheMessage() throws Exception {
        UserInfoActivity activity = open();
        // No user is logged in here, so the upload that follows the crop result is expected to be
        // refused with the login message.
        writeImage(new File(ImgTools.CROP_IMG_PATH), 40, 40);
        activity.onActivityResult(ImgTools.REQUEST_CROP, Activity.RESULT_OK, new Intent());
        waitFor(() -> "请先登录".equals(lastToast()));
    }

    private static void writeImage(File file, int width, int height) throws Exception {
        // Creates any missing parent folders, since CROP_IMG_PATH can point into a folder that
        // does not exist yet.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The blank bitmap is saved as JPEG at quality 90; only its size matters to the tests.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
