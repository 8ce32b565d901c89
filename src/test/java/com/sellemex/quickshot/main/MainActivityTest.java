/*
 * Drives MainActivity from a fresh instance per test and checks what it starts rather than what
 * those screens do. The checks cover the permission request and its denial, switching between the
 * home and mine tabs, and camera and gallery entries that open the image editor in a given mode.
 * Shadow calls capture each started intent, and receiveResult feeds back results. Editor intents
 * are then run for real in assertEditorShowsPhotoAndSaves, which also needs a real JPEG written at
 * the source path first.
 */
package com.sellemex.quickshot.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.provider.MediaStore;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
    /**
     * The order matters: assertArrayEquals compares the requested permissions element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA};

    private MainActivity mActivity;
    private ShadowActivity mShadow;

    @Before
    public void start() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mShadow = shadowOf(mActivity);
        // Runs tasks posted during setup so the home fragment's views exist before any assertion.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startsOnHomeAndAsksForPermissionsAndClosesWhenDenied() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(mActivity.findViewById(R.id.main_home).isSelected());
        assertTrue(mActivity.findViewById(R.id.super_camera).isShown());
        assertArrayEquals(PERMISSIONS, mShadow.getLastRequestedPermission().requestedPermissions);

        int[] denied = {PackageManager.PERMISSION_DENIED};
        // A single denied entry for code 6666 is enough to make the activity finish.
        mActivity.onRequestPermissionsResult(6666, new String[]{Manifest.permission.CAMERA}, denied);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void grantedPermissionsKeepTheScreenOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A new int[4] is all zeros, which equals PERMISSION_GRANTED, one for each of the four
        // permissions.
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
        // Null proves the home fragment's views left the hierarchy, not just that they were
        // hidden.
        assertNull(mActivity.findViewById(R.id.super_camera));

        mActivity.findViewById(R.id.main_home).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(mActivity.findViewById(R.id.main_home).isSelected());
        assertTrue(mActivity.findViewById(R.id.super_camera).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoOpensInEditorInModeZero() throws IOException {
        mActivity.findViewById(R.id.main_camera).performClick();
        ShadowActivity.IntentForResult camera = mShadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera uses request code 101 and the gallery pickers use 100; the results are routed
        // by these codes.
        assertEquals(101, camera.requestCode);
        assertTrue(camera.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
        // Tapping the camera starts capture but does not make the camera a selected tab.
        assertFalse(mActivity.findViewById(R.id.main_camera).isSelected());

        // Cleared first, so the null below proves the cancelled result itself started nothing.
        mShadow.clearNextStartedActivities();
        mShadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(mShadow.getNextStartedActivity());

        // The home screen's large camera button follows the same path with the same request code.
        mActivity.findViewById(R.id.super_camera).performClick();
        camera = mShadow.getNextStartedActivityForResult();
        assertEquals(101, camera.requestCode);
        mShadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent editor = mShadow.getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from mode 0.
        assertEquals(0, editor.getIntExtra(EditImageActivity.EDIT_MODE, -1));
        assertTrue(editor.getStringExtra(EditImageActivity.FILE_PATH).endsWith(".jpg"));
        // The output path differs from the source, so the editor's copy cannot overwrite the photo
        // it reads.
        assertNotEquals(editor.getStringExtra(EditImageActivity.FILE_PATH),
                editor.getStringExtra(EditImageActivity.EXTRA_OUTPUT));
        // No capture really happened, so a real JPEG is written at the expected path for the
        // editor to decode.
        writePhoto(new File(editor.getStringExtra(EditImageActivity.FILE_PATH)));
        assertEditorShowsPhotoAndSaves(editor);
    }

    @Test
    public void cameraResultAfterRecreationOpensTheTakenPhoto() {
        // A controller keeps the lifecycle so recreate can destroy this instance and build a new
        // one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_camera).performClick();
        Uri photo = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        MainActivity recreated = controller.recreate().get();
        // The data intent is null, so the new instance must rebuild the photo path itself; the
        // suffix check proves it matches the Uri given to the camera.
        recreated.onActivityResult(101, Activity.RESULT_OK, null);
        Intent editor = shadowOf(recreated).getNextStartedActivity();
        assertTrue(editor.getStringExtra(EditImageActivity.FILE_PATH).endsWith("/" + photo.getLastPathSegment()));
    }

    private static void writePhoto(File file) throws IOException {
        file.getParentFile().mkdirs();
        // 40x30 and all red: the width and the pixel at the centre (20, 15) are checked after
        // decoding.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy, so the colour check later uses ranges rather than exact red.
            assertTrue(photo.compress(Bitmap.CompressFormat.JPEG, 90, out));
        }
    }

    /** Opens the editor stand-in with the app's own intent: it must decode the photo and save a copy. */
    private static void assertEditorShowsPhotoAndSaves(Intent editor) {
        // Layout built by the editor: a vertical LinearLayout with the title TextView at index 0
        // and the ImageView at index 1.
        EditImageActivity screen = Robolectric.buildActivity(EditImageActivity.class, editor).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        LinearLayout root = (LinearLayout) content.getChildAt(0);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) root.getChildAt(1)).getDrawable();
        assertEquals(40, shown.getBitmap().getWidth());
        int pixel = shown.getBitmap().getPixel(20, 15);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
        File source = new File(editor.getStringExtra(EditImageActivity.FILE_PATH));
        // Equal lengths show that the editor copied the source to the output path.
        assertEquals(source.length(), new File(editor.getStringExtra(EditImageActivity.EXTRA_OUTPUT)).length());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachGalleryEntryPicksOnePhotoAndOpensItInItsMode() throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/a.jpg");
        writePhoto(photo);
        // Paired by index with modes: for example, caijian opens mode 3 and xuanzhuan mode 4.
        int[] entries = {R.id.meiyan_lvjing, R.id.caijian, R.id.bianji, R.id.wenzi, R.id.tietu, R.id.xuanzhuan};
        int[] modes = {2, 3, 6, 5, 1, 4};
        for (int i = 0; i < entries.length; i++) {
            mActivity.findViewById(entries[i]).performClick();
            ShadowActivity.IntentForResult picker = mShadow.getNextStartedActivityForResult();
            assertEquals(PhotoPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
            assertEquals(100, picker.requestCode);
            // The picker's result puts its chosen paths under "SELECTED_PHOTOS"; the same single
            // photo is reused on every pass.
            Intent data = new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                    new ArrayList<>(Arrays.asList(photo.getPath())));
            mShadow.receiveResult(picker.intent, Activity.RESULT_OK, data);
            Intent editor = mShadow.getNextStartedActivity();
            assertEquals(photo.getPath(), editor.getStringExtra(EditImageActivity.FILE_PATH));
            assertEquals(modes[i], editor.getIntExtra(EditImageActivity.EDIT_MODE, -1));
            assertEditorShowsPhotoAndSaves(editor);
        }
    }

    @Test
    public void cancelledOrEmptyPickOpensNothing() {
        mActivity.findViewById(R.id.caijian).performClick();
        ShadowActivity.IntentForResult picker = mShadow.getNextStartedActivityForResult();
        mShadow.clearNextStartedActivities();
        mShadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        // An OK result with an empty list must also start nothing.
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
