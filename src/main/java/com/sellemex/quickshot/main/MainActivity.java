/*
 * Host screen with home, camera and mine buttons. Home and mine swap their lazily created
 * fragments into one container. Camera starts a capture, and its file is kept in mCameraImageFile,
 * which is saved across recreation. The camera result goes to the image editor with type 0; other
 * results go to HomeFragment while it is visible. Missing permissions are requested at startup,
 * and the activity closes if any are still missing afterwards.
 */
package com.sellemex.quickshot.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dordevio.android.lib.util.PicUtil;
import com.sellemex.quickshot.R;
import com.sellemex.quickshot.mine.MineFragment;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.utils.FileUtil;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    private static final int REQ_PERMISSION_CODE = 6666;
    /**
     * Shares PicUtil's request code so the capture started by PicUtil.pickPhotoFromCamera is
     * recognised here.
     */
    private static final int REQ_CAMERA_PHOTO = PicUtil.REQ_CAMERA_PHOTO;
    private static final String KEY_CAMERA_IMAGE_FILE = "camera_image_file";
    private static final String[] mPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };


    private View mViewHome,
            mViewCamera,
            mViewMine;

    private HomeFragment mHomeFragment;

    private MineFragment mMineFragment;

    private File mCameraImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before initView so a pending camera result can still find the captured file
            // after the activity is recreated.
            mCameraImageFile = (File) savedInstanceState.getSerializable(KEY_CAMERA_IMAGE_FILE);
        }
        setContentView(R.layout.activity_main);
        initView();

        checkPermissions();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_CAMERA_IMAGE_FILE, mCameraImageFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is consumed here whatever its result code; only RESULT_OK goes on to
        // the editor.
        if (requestCode == REQ_CAMERA_PHOTO) {
            if (resultCode == RESULT_OK) {
                handleResultForReqPhotoFromCamera(data);
            }
            return;
        }
        // Forwarded only while the home fragment is visible; when the mine fragment is shown, the
        // result is dropped.
        if (mHomeFragment != null && mHomeFragment.isVisible()) {
            mHomeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission is still missing, the activity closes, whatever the request code.
        if (!EasyPermissions.hasPermissions(this, mPermissions)){
            finish();
        }
    }



    private void initView() {
        mViewHome = findViewById(R.id.main_home);
        mViewCamera = findViewById(R.id.main_camera);
        mViewMine = findViewById(R.id.main_mine);

        mViewHome.setOnClickListener(this);
        mViewCamera.setOnClickListener(this);
        mViewMine.setOnClickListener(this);

        // A simulated click shows the home fragment and marks its button selected at startup.
        mViewHome.performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_home:
                showHomeFragment();
                break;
            case R.id.main_camera:
                pickPhotoFromCamera();
                break;
            case R.id.main_mine:
                showMineFragment();
                break;
            default:
                break;
        }
    }

    private void checkPermissions() {
        if (!EasyPermissions.hasPermissions(this, mPermissions)) {

            EasyPermissions.requestPermissions(this, getString(R.string.permission_tip),
                    REQ_PERMISSION_CODE,
                    mPermissions);
        }
    }

    private void showFragment(Fragment fragment) {
        // Skips the transaction for the fragment already on screen, so tapping the current tab
        // does nothing.
        if(fragment.isVisible()){
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment is in the container. The fields keep the instances, so
        // the same object is shown again later.
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    private void showHomeFragment() {
        setSelectedView(mViewHome);

        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
        }
        showFragment(mHomeFragment);
    }

    private void showMineFragment() {
        setSelectedView(mViewMine);

        if(mMineFragment == null){
            mMineFragment = new MineFragment();
        }
        showFragment(mMineFragment);
    }

    private void setSelectedView(View selectedView) {
        // Only home and mine take a selected state; the camera button is never marked.
        mViewHome.setSelected(false);
        mViewMine.setSelected(false);

        selectedView.setSelected(true);
    }

    private void handleResultForReqPhotoFromCamera(Intent data) {

        File outputFile = FileUtil.genEditFile();
        if(outputFile == null){
            return;
        }
        String outPath = outputFile.getAbsolutePath();
        // Uses the file recorded when the capture started; the data intent is not read.
        EditImageActivity.start(this,
                mCameraImageFile.getAbsolutePath(),
                outPath,
                0);
    }

    /**
     * Public so HomeFragment's camera tile can start the same capture. The returned file is stored
     * for the result handler.
     */
    public void pickPhotoFromCamera() {
        mCameraImageFile = PicUtil.pickPhotoFromCamera(this);
    }
}
