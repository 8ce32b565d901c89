package com.sellemex.quickshot.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.common.android.utils.storage.PrefHelper;
import com.hw.photomovie.sample.DemoActivity;
import com.sellemex.quickshot.R;
import com.sellemex.quickshot.app.MyApp;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import me.iwf.photopicker.PhotoPickerActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-5: the start, the bottom bar, camera and gallery to the editor, the music gallery. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA};

    private MainActivity mActivity;
    private ShadowActivity mShadow;

    @Before
    public void start() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mShadow = shadowOf(mActivity);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startsOnHomeAndAsksForPermissionsAndClosesWhenDenied() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(PrefHelper.getDefault() != null);
        assertTrue(mActivity.findViewById(R.id.main_home).isSelected());
        assertTrue(mActivity.findViewById(R.id.super_camera).isShown());
        assertArrayEquals(PERMISSIONS, mShadow.getLastRequestedPermission().requestedPermissions);

        int[] denied = {PackageManager.PERMISSION_DENIED};
        mActivity.onRequestPermissionsResult(6666, new String[]{Manifest.permission.CAMERA}, denied);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void grantedPermissionsKeepTheScreenOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        mActivity.onRequestPermissionsResult(6666, PERMISSIONS, new int[4]);
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void tabsSwitchFragmentsAndSelection() {
        mActivity.findViewById(R.id.main_mine).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(mActivity.findViewById(R.id.main_mine).isSelected());
        assertFalse(mActivity.findViewById(R.id.main_home).isSelected());
        assertTrue(mActivity.findViewById(R.id.mine_about_us).isShown());
        assertNull(mActivity.findViewById(R.id.super_camera));

        mActivity.findViewById(R.id.main_home).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(mActivity.findViewById(R.id.main_home).isSelected());
        assertTrue(mActivity.findViewById(R.id.super_camera).isShown());
    }

    @Test
    public void cameraPhotoOpensInEditorInModeZero() {
        mActivity.findViewById(R.id.main_camera).performClick();
        ShadowActivity.IntentForResult camera = mShadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(101, camera.requestCode);
        assertTrue(camera.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
        assertFalse(mActivity.findViewById(R.id.main_camera).isSelected());

        mShadow.clearNextStartedActivities();
        mShadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(mShadow.getNextStartedActivity());

        mActivity.findViewById(R.id.super_camera).performClick();
        camera = mShadow.getNextStartedActivityForResult();
        assertEquals(101, camera.requestCode);
        mShadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent editor = mShadow.getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(0, editor.getIntExtra(EditImageActivity.EDIT_MODE, -1));
        assertTrue(editor.getStringExtra(EditImageActivity.FILE_PATH).endsWith(".jpg"));
        assertNotEquals(editor.getStringExtra(EditImageActivity.FILE_PATH),
                editor.getStringExtra(EditImageActivity.EXTRA_OUTPUT));
    }

    @Test
    public void eachGalleryEntryPicksOnePhotoAndOpensItInItsMode() {
        int[] entries = {R.id.meiyan_lvjing, R.id.caijian, R.id.bianji, R.id.wenzi, R.id.tietu, R.id.xuanzhuan};
        int[] modes = {2, 3, 6, 5, 1, 4};
        for (int i = 0; i < entries.length; i++) {
            mActivity.findViewById(entries[i]).performClick();
            ShadowActivity.IntentForResult picker = mShadow.getNextStartedActivityForResult();
            assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
            assertEquals(100, picker.requestCode);
            Intent data = new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                    new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg")));
            mShadow.receiveResult(picker.intent, Activity.RESULT_OK, data);
            Intent editor = mShadow.getNextStartedActivity();
            assertEquals("/sdcard/DCIM/a.jpg", editor.getStringExtra(EditImageActivity.FILE_PATH));
            assertEquals(modes[i], editor.getIntExtra(EditImageActivity.EDIT_MODE, -1));
        }
    }

    @Test
    public void cancelledOrEmptyPickOpensNothing() {
        mActivity.findViewById(R.id.caijian).performClick();
        ShadowActivity.IntentForResult picker = mShadow.getNextStartedActivityForResult();
        mShadow.clearNextStartedActivities();
        mShadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        mShadow.receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>()));
        assertNull(mShadow.getNextStartedActivity());
    }

    @Test
    public void musicGalleryOpensPhotoMovie() {
        mActivity.findViewById(R.id.music_gallery).performClick();
        assertEquals(DemoActivity.class.getName(), mShadow.getNextStartedActivity().getComponent().getClassName());
    }
}
