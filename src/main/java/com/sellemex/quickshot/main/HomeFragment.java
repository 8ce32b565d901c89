/*
 * Home screen of feature tiles. Two tiles start a camera capture or a movie demo screen. The other
 * six each record an edit type and open a single-photo picker. The picker's result comes back
 * through onActivityResult, and the first chosen path, a fresh output file and the recorded type
 * go to the image editor. mEditType links a tile click to the later result, so a tile click must
 * come before the picker result.
 */
package com.sellemex.quickshot.main;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.hw.photomovie.sample.DemoActivity;
import com.dordevio.android.lib.base.fragment.BaseFragment;
import com.sellemex.quickshot.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = HomeFragment.class.getSimpleName();

    private static final int REQ_EDIT_IMAGE = 10;

    /**
     * Request code for the picker; onActivityResult matches it to route the chosen photo to the
     * editor.
     */
    private static final int REQ_PICK_PHOTO = 100;

    private View mViewCamera,
            mViewMusicGallery,
            mViewMeiYanLvJing,
            mViewCaiJian,
            mViewBianji,
            mViewWenzi,
            mViewTieTu,
            mViewXuanzhuan;

    /**
     * Edit type chosen by the last tile click; it stays 0 until a tile calls edit.
     */
    private int mEditType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View rootContentView) {
        mViewCamera = rootContentView.findViewById(R.id.super_camera);
        mViewMusicGallery = rootContentView.findViewById(R.id.music_gallery);
        mViewMeiYanLvJing = rootContentView.findViewById(R.id.meiyan_lvjing);
        mViewCaiJian = rootContentView.findViewById(R.id.caijian);
        mViewBianji = rootContentView.findViewById(R.id.bianji);
        mViewWenzi = rootContentView.findViewById(R.id.wenzi);
        mViewTieTu = rootContentView.findViewById(R.id.tietu);
        mViewXuanzhuan = rootContentView.findViewById(R.id.xuanzhuan);

        mViewCamera.setOnClickListener(this);
        mViewMusicGallery.setOnClickListener(this);
        mViewMeiYanLvJing.setOnClickListener(this);
        mViewCaiJian.setOnClickListener(this);
        mViewBianji.setOnClickListener(this);
        mViewWenzi.setOnClickListener(this);
        mViewTieTu.setOnClickListener(this);
        mViewXuanzhuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each edit tile maps to a fixed type number that is passed on to EditImageActivity. For
        // example, the tietu tile sends 1 and the bianji tile sends 6.
        switch (v.getId()) {
            case R.id.super_camera:
                handleClickCamera();
                break;
            case R.id.music_gallery:
                handleMusicGallery();
                break;
            case R.id.meiyan_lvjing:
                edit(2);
                break;
            case R.id.caijian:
                edit(3);
                break;
            case R.id.bianji:
                edit(6);
                break;
            case R.id.wenzi:
                edit(5);
                break;
            case R.id.tietu:
                edit(1);
                break;
            case R.id.xuanzhuan:
                edit(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with any other request code are ignored.
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == REQ_PICK_PHOTO) {
                handleResultReqPhotoFromGallery(data);
            }
        }
    }

    private void handleResultReqPhotoFromGallery(Intent data) {
        if (null == data) {
            return;
        }

        ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            return;
        }
        // Only the first path is used; edit limits the picker to one photo.
        String filePath = selectedPhotos.get(0);
        File outputFile = FileUtil.genEditFile();
        // When no output file can be generated, the editor is not started.
        if (outputFile == null) {
            return;
        }
        String outputPath = outputFile.getAbsolutePath();
        Log.e(TAG, "handleResultReqPhotoFromGallery: outputPath = " + outputPath);

        EditImageActivity.start(getActivity(), filePath, outputPath, mEditType);
    }

    /**
     * Casts the host to MainActivity, so this fragment works only inside that activity, which also
     * handles the camera result.
     */
    private void handleClickCamera() {
        ((MainActivity) getActivity()).pickPhotoFromCamera();
    }

    private void handleMusicGallery() {
        startActivity(DemoActivity.class);
    }

    /**
     * The type is stored before the picker starts because the result arrives later and is read
     * from this field.
     */
    private void edit(final int type) {
        mEditType = type;
        // The picker allows one photo and shows no camera or GIF entries. Preview is enabled, and
        // the result comes back under REQ_PICK_PHOTO.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(getActivity(), REQ_PICK_PHOTO);
    }
}
