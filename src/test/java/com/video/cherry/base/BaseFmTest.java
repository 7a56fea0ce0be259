/*
 * Drives a BaseFm subclass inside a Robolectric host activity through both image routes and checks
 * what reaches its result callbacks. PhotoFm only records the path and tag that BaseFm passes to
 * takePhotoResult and choosePhotoResult. Gallery answers media store queries under
 * MediaStore.AUTHORITY with one fixed file path, and writePng supplies real image files for both
 * routes. The single test must run its steps in order: the camera request is first cancelled, then
 * repeated and answered with a written photo, and only after path is cleared is the pick route
 * run, so each assertion sees only the callback from its own step.
 */
package com.video.cherry.base;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.video.cherry.AppTest;
import com.video.cherry.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BaseFm takes a photo with the camera or picks one, and hands on a compressed copy.
 */
public class BaseFmTest extends AppTest {

    /**
     * Minimal BaseFm that inflates R.layout.fm_error, builds no views and keeps the last callback
     * arguments in fields that the test reads directly; path stays null until a callback runs.
     */
    public static class PhotoFm extends BaseFm {
        String path;
        String tag;

        @Override
        protected int getLayoutId() {
            return R.layout.fm_error;
        }

        @Override
        public void initView(View view) {
        }

        @Override
        protected void takePhotoResult(String path, String tag) {
            this.path = path;
            this.tag = tag;
        }

        @Override
        protected void choosePhotoResult(String path) {
            // Tag is left as it was, so after the pick step it still holds "front" from the camera
            // step.
            this.path = path;
        }
    }

    /** The device's media store: it takes the camera's new entry and holds one picture to pick. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set the path before querying the provider instance that
         * Robolectric creates; every query returns this one value in a single DATA column,
         * whatever the uri, projection or selection.
         */
        static String file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores nothing and answers with the given uri plus "2", so an insert always succeeds
            // with a content uri.
            return Uri.withAppendedPath(uri, "2");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Creates any missing parent folders, then writes a 1000 by 600 ARGB_8888 bitmap as PNG at
     * quality 100, so BaseFm gets a real, decodable image file.
     */
    private static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void takePhotoAndPickHandOnACompressedCopy() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoFm fm = new PhotoFm();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fm).commitNow();
        ShadowActivity shadow = shadowOf(host);
        // Registered after the fragment is attached and before any photo call, so media store
        // queries and inserts made while handling the results reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        fm.takePhoto(host.getFilesDir().getPath(), "front");
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A cancelled result with no data must not reach takePhotoResult, which the null path
        // proves.
        shadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(fm.path);
        fm.takePhoto(host.getFilesDir().getPath(), "front");
        camera = shadow.getNextStartedActivityForResult();
        // the camera writes the photo where it was asked to
        writePng((File) ReflectionHelpers.getField(fm, "file"));
        // The result carries an empty intent, so BaseFm has to find the photo at the file it
        // chose, not in the returned data.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals("front", fm.tag);
        // The handed-on path lies in a thum folder and the file exists, so a separate copy was
        // written rather than the camera file being passed back.
        assertTrue(fm.path.contains("/thum/") && new File(fm.path).exists());

        // Cleared so the next assertion cannot pass on the camera step's path.
        fm.path = null;
        Gallery.file = new File(host.getFilesDir(), "picked.png").getPath();
        writePng(new File(Gallery.file));
        fm.choosePic();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked uri ends in 1, but Gallery ignores it and resolves any query to picked.png,
        // so the expected copy keeps that file name under thum.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        assertTrue(fm.path.endsWith("/thum/picked.png") && new File(fm.path).exists());
    }
}
