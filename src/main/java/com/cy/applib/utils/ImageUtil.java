/*
 * Downsamples images from disk and re-encodes them under size limits. getThumbnail decodes toward
 * 720×1280 and JPEG-recompresses to under 800 KB. compressAndSave decodes toward 480×800, rotates
 * the image on some devices and writes the result to a target directory, recompressing to JPEG
 * only while it exceeds 300 KB. Both read the image bounds first with inJustDecodeBounds, so the
 * pixels are decoded only once, at the reduced sample size. Input bitmaps are recycled after use,
 * so callers must not reuse them.
 */
package com.cy.applib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


public class ImageUtil {
    public static Bitmap getThumbnail(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode fills only outWidth and outHeight and allocates no pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 720, 1280);
        options.inJustDecodeBounds = false;
        return compressImage(BitmapFactory.decodeFile(filePath, options));
    }

    /**
     * Picks an integer ratio from the longer side only: a 3000×2000 image against 720×1280 gives
     * 3000/720 = 4. A square image matches neither branch and keeps 1. BitmapFactory applies a
     * power of two, rounding a value such as 3 down to 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opts,int reqWidth,int reqHeight) {
        int outHeight=opts.outHeight;
        int outWidth=opts.outWidth;
        int inSampleSize=1;
        if(outWidth>outHeight && outWidth>reqWidth) {
            inSampleSize = outWidth/reqWidth;
        }
        else if(outWidth<outHeight && outHeight>reqHeight) {
            inSampleSize=outHeight/reqHeight;
        }
        if(inSampleSize<=0) {
            inSampleSize=1;
        }
        return inSampleSize;
    }
    /**
     * Returns null for a null input. Otherwise it returns a new bitmap decoded from JPEG bytes of
     * 800 KB or less, and it recycles bmp.
     */
    public static Bitmap compressImage(Bitmap bmp) {
        if (bmp != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            int quality = 100;
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

            // The first pass repeats quality 100, because quality is lowered only after each
            // compress.
            while (output.toByteArray().length / 1024 > 800) {
                // Each pass restarts the buffer so that only the latest encoding is measured;
                // quality falls by 5 per pass.
                output.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
                quality -= 5;
            }
            ByteArrayInputStream input = new ByteArrayInputStream(
                    output.toByteArray());
            Bitmap b = BitmapFactory.decodeStream(input, null, null);
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // b was decoded from the bytes, so bmp is no longer needed and is recycled; the
            // caller's reference becomes unusable.
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
            return b;
        }
        return null;
    }

    /**
     * Writes into targetImageDirAbsPath under the source's own file name, replacing any file of
     * that name. When the path has no separator, lastIndexOf gives -1 and the whole string becomes
     * the name.
     */
    public static String compressAndSave(String targetImageDirAbsPath,String originalImageUrl){

        String fileName = originalImageUrl.substring(originalImageUrl.lastIndexOf(File.separator) + 1);
        File fileDir = new File(targetImageDirAbsPath);
        if(!fileDir.exists()) fileDir.mkdirs();
        File targetImageFile = new File(fileDir, fileName);

        Bitmap bitmap = compress(originalImageUrl);
        // The brand test is case-sensitive. On a match, the bitmap is rotated 90 degrees and its
        // rightmost two pixel columns are dropped.
        if (android.os.Build.BRAND.contains("samsung")) {
            Log.i("TES","三星的拍照");
            Matrix matrix1 = new Matrix();
            matrix1.preRotate(90);
            bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth() - 2,bitmap.getHeight(),matrix1,true);
        }

        return saveImage(bitmap,targetImageFile);
    }

    /**
     * Returns the absolute path on success, and null when bitmap is null or the write fails; once
     * the write is attempted, bitmap is recycled either way.
     */
    private static String saveImage(Bitmap bitmap, File targetFile) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (bitmap != null) {

            int quality = 100;
            
            // PNG ignores the quality value. Only when this PNG exceeds 300 KB does the loop
            // switch to JPEG, starting at quality 100 and dropping by 10 per pass, so the saved
            // bytes may be PNG or JPEG whatever the file name says.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            while (output.toByteArray().length / 1024 > 300) {
                output.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                quality -= 10;
            }
            
            try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                fos.write(output.toByteArray());
                fos.flush();
                return targetFile.getAbsolutePath();
            } catch (Exception e) {
                return null;
            } finally {
                if(!bitmap.isRecycled()){
                    bitmap.recycle();
                }
                if(output != null){
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Works like calculateInSampleSize with a 480×800 target: a 1600×1200 image gives
     * (int)(1600/480f) = 3, which the decoder rounds down to 2, producing 800×600.
     */
    private static Bitmap compress(String urL){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(urL, options);
        options.inJustDecodeBounds = false;
        int be = 1;
        if (options.outWidth > options.outHeight && options.outWidth > 480f) {
            float w = 480f;
            be = (int) (options.outWidth / w);
        } else if (options.outWidth < options.outHeight && options.outHeight > 800f) {
            float h = 800f;
            be = (int) (options.outHeight / h);
        }
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;
        return BitmapFactory.decodeFile(urL, options);
    }
}
