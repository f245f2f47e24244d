/*
 * Small file helpers for paths given as strings. copy takes ownership of the stream passed in and
 * closes it; copyFile opens its source itself and hands it over. I/O failures are printed and
 * returned as false rather than thrown. Sharing goes through the app's FileProvider.
 */
package com.frank.ffmpeg.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtil {

    public static long getFileSize(String path) {
        // File.length returns 0 for a missing file, so a missing path reads as size 0.
        return new File(path).length();
    }

    /**
     * 文件后缀，带点，如 ".mp3"；没有后缀时为空串
     */
    public static String getFileSuffix(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name; for example, /a.b/c has no suffix,
        // while /a/c.mp3 gives .mp3.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return "";
        }
        return path.substring(dot);
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        try {
            // If the source cannot be opened, FileNotFoundException lands here and false is
            // returned; otherwise copy closes the stream.
            return copy(new FileInputStream(srcPath), dstPath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把流写入文件，并关闭流
     */
    public static boolean copy(InputStream source, String dstPath) {
        // Listing source as a resource closes it together with the output, and still closes it
        // when opening the output fails.
        try (InputStream in = source; OutputStream out = new FileOutputStream(dstPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static void shareFile(Context context, String path) {
        // The authority must match the FileProvider declared for package name plus .fileprovider,
        // and the file must lie under one of its configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * 文件大小，如 "512B"、"1.50KB"、"3.20MB"
     */
    public static String formatFileSize(long size) {
        // Each threshold is the next power of 1024; for example, 1536 gives 1.50KB and 3355443
        // gives 3.20MB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }
}
