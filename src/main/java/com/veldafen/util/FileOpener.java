/*
 * Local file helpers. getMimeType guesses a MIME type through a file URL connection. findPdfFiles
 * collects PDFs by walking a directory tree. openFile starts a viewer for a file, using
 * getMimeType for the intent's type. On Android N and later it passes a FileProvider URI with read
 * permission granted, and older versions get a plain file URI.
 */
package com.veldafen.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.veldafen.data.FileInfo;
import com.veldafen.smp.R;
import com.veldafen.storage.StoragePaths;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件打开
 */
public class FileOpener {

    /**
     * 获取文件的mime类型
     *
     * @param filePath
     * @return
     */
    public static String getMimeType(String filePath) {
        String type = null;
        try {
            // Exceptions are printed and swallowed, so the result is null when no type can be
            // found.
            type = new URL("file://" + filePath).openConnection().getContentType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 查找所有的pdf文件
     *
     * @param file
     * @return
     */
    public static List<FileInfo> findPdfFiles(File file) {
        List<FileInfo> files = new ArrayList<>();
        if (file.isDirectory()) {
            // getRootPath also creates the root directory if it is missing, and it must return a
            // path here, because new File(null) throws. A walk that reaches the root itself
            // returns nothing from that branch.
            File rootDir = new File(StoragePaths.getRootPath(""));
            if (file.getPath().equals(rootDir.getPath())) {
                return files;
            }
            File[] children = file.listFiles();
            // A directory that can't be listed gives null and is skipped.
            if (children != null) {
                for (File child : children) {
                    files.addAll(findPdfFiles(child));
                }
            }
        } else if (file.exists()
                && file.getPath().endsWith(".pdf")
                && file.length() > 400) {
            files.add(new FileInfo(file.getName(), file.getPath()));
        }
        return files;
    }

    /**
     * 打开文件
     *
     * @param context 上下文
     * @param path    文件路径
     */
    public static void openFile(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(path);
            String type = getMimeType(path);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "com.veldafen.smp.FileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, type);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing viewer is caught here; any other exception from this block reaches
            // the caller.
            Toast.makeText(context, context.getString(R.string.no_application_found), Toast.LENGTH_SHORT).show();
        }
    }

}
