/*
 * Scans the device MediaStore for images, audio or video on a background thread and hands the
 * results to a callback on the UI thread. Each scan walks the rows newest-modified first and drops
 * rows whose file is missing or no larger than 1024 bytes. For each remaining row it builds a
 * MediaModel with path, name, byte size, formatted size and MIME type, tagged with flag 0 for
 * images, 1 for audio and 2 for video. Audio and video must also last at least one whole second,
 * and images must match a MIME type in MIME_TYPES.
 */
package com.solbedor.idiom.story.loader;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.solbedor.idiom.story.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MediaScanner {

    /**
     * Each entry becomes one ? argument in the image query's selection, matched in order to the
     * placeholders from buildMimeTypeSelection.
     */
    private static final String[] MIME_TYPES = {
            "image/jpeg",
            "image/png",
            "image/jpg",
            "image/bmp",
            "image/webp"
    };

    /**
     * Receives the full result list on the UI thread, possibly empty. It is not called if the
     * query returns no cursor.
     */
    public interface ResultCallback {
        void onResult(ArrayList<MediaModel> resultData);
    }

    /**
     * Builds one "mime_type=?" term per array entry, joined by " or ". For the five types this
     * yields five terms and four ors, matching the five arguments passed alongside.
     */
    private static String buildMimeTypeSelection(String[] mimeTypes) {
        StringBuilder mimeTypeSelection = new StringBuilder();
        mimeTypeSelection.append(MediaStore.Files.FileColumns.MIME_TYPE);
        // The loop runs length - 1 times because the final term is appended after it without a
        // trailing or.
        int size = mimeTypes.length - 1;
        for (int i = 0; i < size; i++) {
            mimeTypeSelection.append("=? or ").append(MediaStore.Files.FileColumns.MIME_TYPE);
        }
        mimeTypeSelection.append("=?");
        return mimeTypeSelection.toString();
    }

    public static void scanImages(Activity activity, ResultCallback callback) {
        // A null activity or callback returns at once, and no scan runs.
        if (activity == null) return;
        if (callback == null) return;
        // The query and the per-file size checks read storage, so they run off the UI thread.
        new Thread(() -> {
            final ArrayList<MediaModel> resultData = new ArrayList<>();
            Uri sourceUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] columns = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT
            };
            Cursor cursor = activity.getContentResolver()
                    .query(sourceUri, columns, buildMimeTypeSelection(MIME_TYPES), MIME_TYPES,
                            MediaStore.Images.Media.DATE_MODIFIED + " desc");
            // With no cursor, the callback is never invoked for this scan.
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(path);
                if (!file.exists()) continue;
                // getFileSize returns 0 for unreadable files, so they are skipped along with tiny
                // ones.
                long fileSize = FileUtils.getFileSize(file);
                if (fileSize <= 1024) {
                    continue;
                }
                MediaModel mediaModel = new MediaModel();
                mediaModel.setPath(path);
                String name = file.getName();
                mediaModel.setName(name);
                mediaModel.setSizeV(fileSize);
                int i = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                String mime = cursor.getString(i);
                mediaModel.setSize(FileUtils.formatFileSize(fileSize));
                mediaModel.setMimeType(mime);
                //是否有设置宽高
                int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                // MediaStore may report 0 for width or height; the file header is then decoded,
                // giving 200x200 if that fails too.
                if (width == 0 || height == 0) {
                    int[] res = ImageSizeUtils.getImageSize(file.getPath());
                    width = res[0];
                    height = res[1];
                }
                mediaModel.setWidth(width);
                mediaModel.setHeight(height);
                mediaModel.setFlag(0);
                //添加进集合
                resultData.add(mediaModel);
            }
            cursor.close();
            // Delivers on the UI thread so the callback may touch views.
            activity.runOnUiThread(() -> callback.onResult(resultData));
        }).start();
    }

    public static void scanAudio(Activity activity, ResultCallback callback) {
        if (activity == null) return;
        if (callback == null) return;
        new Thread(() -> {
            //最终结果
            final ArrayList<MediaModel> resultData = new ArrayList<>();
            Uri sourceUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] columns = new String[]{
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DURATION,
                    MediaStore.Audio.Media.MIME_TYPE
            };
            // An empty selection with no arguments applies no filter, so every audio row is
            // considered.
            Cursor cursor = activity.getContentResolver()
                    .query(sourceUri, columns, "", new String[]{},
                            MediaStore.Audio.Media.DATE_MODIFIED + " desc");
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                //判断文件是否存在
                File file = new File(path);
                if (!file.exists()) continue;
                long fileSizeLong = FileUtils.getFileSize(file);
                if (fileSizeLong <= 1024) {
                    continue;
                }
                long mediaDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                if (mediaDuration <= 0) {
                    continue;
                }
                String durationFormat = formatDuration(mediaDuration);
                // Durations are in milliseconds, and anything under 1000 ms formats as "00:00" and
                // is dropped. For example, 999 ms gives 0 s and is skipped, while 1500 ms gives
                // "00:01".
                if (durationFormat.equals("00:00")) {
                    continue;
                }
                //添加进集合
                MediaModel mediaModel = new MediaModel();
                mediaModel.setPath(path);
                mediaModel.setName(file.getName());
                mediaModel.setSizeV(fileSizeLong);
                mediaModel.setSize(FileUtils.formatFileSize(fileSizeLong));
                mediaModel.setDuration(mediaDuration, durationFormat);
                int i = cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE);
                String mime = cursor.getString(i);
                mediaModel.setMimeType(mime);
                mediaModel.setFlag(1);
                resultData.add(mediaModel);
            }
            cursor.close();
            activity.runOnUiThread(() -> callback.onResult(resultData));
        }).start();
    }


    public static void scanVideos(Activity activity, ResultCallback callback) {
        if (activity == null) return;
        if (callback == null) return;
        new Thread(() -> {
            //最终结果
            final ArrayList<MediaModel> resultData = new ArrayList<>();
            Uri sourceUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] columns = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT
            };
            // Same unfiltered query as for audio. Unlike images, width and height are taken from
            // MediaStore as given, with no fallback when they are 0.
            Cursor cursor = activity.getContentResolver()
                    .query(sourceUri, columns, "", new String[]{},
                            MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                File file = new File(path);
                if (!file.exists()) continue;
                long fileSizeLong = FileUtils.getFileSize(file);
                if (fileSizeLong <= 1024) {
                    continue;
                }
                long mediaDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                if (mediaDuration <= 0) {
                    continue;
                }
                String durationFormat = formatDuration(mediaDuration);
                if (durationFormat.equals("00:00")) {
                    continue;
                }
                MediaModel mediaModel = new MediaModel();
                mediaModel.setPath(path);
                String name = file.getName();
                mediaModel.setName(name);
                mediaModel.setSizeV(fileSizeLong);
                mediaModel.setSize(FileUtils.formatFileSize(fileSizeLong));
                mediaModel.setDuration(mediaDuration, durationFormat);
                String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                mediaModel.setMimeType(mime);
                mediaModel.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                mediaModel.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                mediaModel.setFlag(2);
                resultData.add(mediaModel);
            }
            cursor.close();
            activity.runOnUiThread(() -> callback.onResult(resultData));
        }).start();
    }

    /**
     * Truncates to whole seconds and does not roll minutes into hours: 3725000 ms is 3725 s, or 62
     * min 5 s, giving "62:05". The fixed locale keeps the output independent of the device locale.
     */
    public static String formatDuration(long duration) {
        //将毫秒单位的时间转化成秒
        duration = duration / 1000;
        long minute = duration / 60;
        long second = duration % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }
}
