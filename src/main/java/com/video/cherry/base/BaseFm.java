/*
 * Lets fragments get an image file path either by taking a new photo with the camera or by picking
 * one from the media store. takePhoto and choosePic start the system activity with two different
 * request codes, and onActivityResult tells the replies apart by those codes. It compresses the
 * chosen file into a thum folder on external storage with ImageUtil and passes the new path to
 * takePhotoResult or choosePhotoResult, which subclasses override. A capture's target file and
 * caller tag are kept in fields from the request until its result arrives.
 */
package com.video.cherry.base;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.cy.applib.base.MvcBaseFragment;
import com.cy.applib.utils.ImageUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BaseFm extends MvcBaseFragment {
    /**
     * Request code for the gallery pick; it must differ from CODE_TAKE_PHOTO_FM (3) so
     * onActivityResult can route the two replies.
     */
    protected final int IMAGE_REQUEST_CODE_FM = 0x4;

    private final int CODE_TAKE_PHOTO_FM = 3; //拍照
    /**
     * Set by takePhoto and read in onActivityResult; a second takePhoto before the first result
     * replaces both this file and takePhotoTag.
     */
    private File file;
    private String suffix = ".png";
    private String takePhotoTag;

    public BaseFm() {
    }

    protected void takePhoto(String thumbPath, String tag) {
        takePhotoTag = tag;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is a 14-digit yyyyMMddHHmmss timestamp plus suffix, placed in thumbPath.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        String timeFormat = simpleDateFormat.format(new Date());
        file = new File(thumbPath, timeFormat + suffix);
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//版本判断
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            fileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            fileUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CODE_TAKE_PHOTO_FM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture or pick ends here, with no callback to the subclass.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == CODE_TAKE_PHOTO_FM) {
            // The camera writes to the URI given in EXTRA_OUTPUT, so the result is read from file
            // rather than from data.
            if (file != null && file.exists()) {
                String originalPath = file.getAbsolutePath();
                // compressAndSave writes a compressed copy under the thum folder and returns its
                // path, which is what the subclass receives.
                String yasuoPath = ImageUtil.compressAndSave(Environment.getExternalStorageDirectory().getPath() + "/thum/", originalPath);
                takePhotoResult(yasuoPath, takePhotoTag);
            }
        } else if (requestCode == IMAGE_REQUEST_CODE_FM) {
            Cursor c = null;
            try {
                // The picker returns a content URI; querying its DATA column gives the file-system
                // path that compressAndSave needs.
                Uri selectedImage = data.getData();
                String[] filePathColumns = {MediaStore.Images.Media.DATA};
                c = mContext.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                String originalPath = c.getString(columnIndex);
                String yasuoPath = ImageUtil.compressAndSave(Environment.getExternalStorageDirectory().getPath() + "/thum/", originalPath);
                c.close();
                choosePhotoResult(yasuoPath);
            } catch (Exception e) {
                e.printStackTrace();
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * 选择图片
     */
    public void choosePic() {
        // The result comes back through onActivityResult with IMAGE_REQUEST_CODE_FM.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, IMAGE_REQUEST_CODE_FM);
    }

    /**
     * 拍照成功回调
     *
     * @param path
     * @param tag
     */
    protected void takePhotoResult(String path, String tag) {
    }

    /**
     * 选择图片成功后的图片
     *
     * @param path
     */
    protected void choosePhotoResult(String path) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
