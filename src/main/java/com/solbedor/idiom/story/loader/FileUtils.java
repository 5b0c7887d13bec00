/*
 * Two helpers used by the media scanner: getFileSize measures a file, and formatFileSize turns a
 * byte count into text with two decimals and a B, KB, MB or GB unit.
 */
package com.solbedor.idiom.story.loader;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * 获取当前文件的大小
     */
    public static long getFileSize(File dir) {
        // Reports the stream's available() count. A missing file or any exception leaves the
        // result at 0.
        long fileSize = 0;
        try {
            if (dir.exists()) {
                try (FileInputStream fis = new FileInputStream(dir)) {
                    fileSize = fis.available();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        // Each branch uses the largest unit the size reaches, dividing by powers of 1024. For
        // example, 1536 gives 1.5 KB, printed as "1.50KB", and 512 gives "512.00B".
        if (fileSize == 0) {
            return "0B";
        } else if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024D) + "KB";
        } else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / (1024D * 1024D)) + "MB";
        } else {
            fileSizeString = df.format((double) fileSize / (1024D * 1024D * 1024D)) + "GB";
        }
        return fileSizeString;
    }

}
