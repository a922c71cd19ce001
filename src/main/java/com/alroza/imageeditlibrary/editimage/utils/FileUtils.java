package com.alroza.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * File helpers of the image editor: where the edited copies go, and plain checks on paths.
 */
public class FileUtils {

    /**
     * One output path per input path, in the same order: the edited copy of photo i is written to
     * the i-th path, under the app's pictures folder in "Edit".
     */
    public static ArrayList<String> getOutputFiles(Context context, ArrayList<String> filePaths) {
        ArrayList<String> outputFiles = new ArrayList<>();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = new File(getFilePath(context, Environment.DIRECTORY_PICTURES) + File.separator + "Edit");
        for (int i = 0; i < filePaths.size(); i++) {
            outputFiles.add(new File(storageDir, "EDIT_" + timeStamp + "_" + i + ".jpg").getAbsolutePath());
        }
        return outputFiles;
    }

    public static boolean checkFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static void deleteFileNoThrow(String path) {
        try {
            new File(path).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The app's external files folder when storage is mounted, else a folder under internal files.
     */
    public static String getFilePath(Context context, String dir) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(dir) != null) {
            return context.getExternalFilesDir(dir).getAbsolutePath();
        }
        return context.getFilesDir() + File.separator + dir;
    }
}
