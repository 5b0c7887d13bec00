/*
 * Finds an image's display width and height from its file header and EXIF orientation. It falls
 * back to 200 by 200 when decoding does not yield positive sizes.
 */
package com.solbedor.idiom.story.loader;

import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class ImageSizeUtils {
    /**
     * 获取指定图片的长宽
     * @param imagePath 图片的完整路径
     * @return 数组依次是图片的[宽,高]
     */
    public static int[] getImageSize(String imagePath) {
        int[] res = new int[]{200, 200};
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so no pixel memory is allocated; on failure, outWidth and
        // outHeight are -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        //获取图片方向
        int angle = 0;
        try {
            angle = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //方向是旋转270或者旋转90，交换宽高
        if (angle == ExifInterface.ORIENTATION_ROTATE_90 || angle == ExifInterface.ORIENTATION_ROTATE_270) {
            // XOR swap: for example, 4000x3000 becomes 3000x4000 for a photo stored rotated by 90
            // or 270 degrees.
            imageWidth = imageWidth ^ imageHeight;
            imageHeight = imageWidth ^ imageHeight;
            imageWidth = imageWidth ^ imageHeight;
        }
        //解码失败时保留默认宽高
        if (imageWidth > 0 && imageHeight > 0) {
            res[0] = imageWidth;
            res[1] = imageHeight;
        }
        return res;
    }
}
