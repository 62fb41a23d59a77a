/*
 * Resolves app directories on Android storage and creates them when they are missing. Each getter
 * picks a base directory from the Context or Environment, may add a subfolder through
 * getCategoryFile, and calls mkdirs when the directory does not exist. The external getters first
 * check isSdCardMounted and the permission helpers, and return null when those checks fail. The
 * combined getters (getAppCacheDir, getAppFileDir, getFileDir, getSDFileDir) try these in a fixed
 * order and return the first non-null result, ending with internal storage where they include it.
 */
package com.solneria.util.fileUtil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.solneria.util.util.StringUtil;

import java.io.File;

/**
 * 获取缓存文件类
 *
 * 文件的存储位置：
 * 1. 内部存储：/data/data/<package_name>/files；
 * 2. 内部缓存存储：/data/data/<package_name>/cache；
 * 3. 外部存储：/sdcard/Android/data/<package_name>/files；
 * 4. 外部缓存存储：/sdcard/Android/data/<package_name>/cache；
 */
@Keep
public class DiskFileUtil {

    /**
     * 获取app缓存文件的目录
     * 优先从外部存储获取，如果获取失败，则从内部存储获取
     */
    public static File getAppCacheDir(Context context, String categoryPath) {
        // External cache is tried first. The internal cache directory is used only when this gives
        // null, which happens when storage is not reported usable, when an API below 19 lacks the
        // permission, or when the Context has no external cache directory.
        File appCacheDir = getExternalCacheDir(context, categoryPath);
        if (appCacheDir != null) {
            return appCacheDir;
        }
        appCacheDir = getInternalCacheDir(context, categoryPath);
        return appCacheDir;
    }

    /**
     * 获取app文件的目录
     * 优先从外部存储获取，如果获取失败，则从内部存储获取
     */
    public static File getAppFileDir(Context context, String categoryPath) {
        // Same fallback order as getAppCacheDir, but for the persistent files directories, whose
        // contents are not meant to be cleared as cache.
        File appFileDir = getExternalFileDir(context, categoryPath);
        if (appFileDir != null) {
            return appFileDir;
        }
        appFileDir = getInternalFileDir(context, categoryPath);
        return appFileDir;
    }

    /**
     * 获取相应的分类目录
     *
     * @param categoryPath 分类的目录名，为空时直接返回父级目录
     * @param file 父级目录file
     */
    public static File getCategoryFile(String categoryPath, File file) {
        if (StringUtil.isNotEmpty(categoryPath)) {
            // Example: categoryPath "images" with parent /sdcard/Android/data/pkg/cache gives
            // /sdcard/Android/data/pkg/cache/images. The leading separator is resolved relative to
            // the parent, not from the filesystem root.
            return new File(file, File.separator + categoryPath);
        } else {
            // When StringUtil.isNotEmpty rejects categoryPath, the parent itself is returned, so
            // callers get the base directory.
            return file;
        }
    }

    /**
     * 获取外部存储的缓存目录（Context.getExternalCacheDir() 下的分类目录），目录不存在时会创建。
     * API 19 以下需要 {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE} 权限。
     *
     * @return 返回文件路径或者为null(没有可用的外部存储)
     */
    public static File getExternalCacheDir(Context context, String categoryPath) {
        if (!isSdCardMounted()) {
            // 存储不可用
            return null;
        }

        File cacheDir = null;
        // From API 19 the app-specific external directories are used without any permission. Below
        // 19 they need WRITE_EXTERNAL_STORAGE, and without it cacheDir stays null and null is
        // returned.
        if (!sdkBeforeKITKAT() || isPermissionGranted(context)) {
            File externalCacheDir = context.getExternalCacheDir();
            cacheDir = externalCacheDir == null ? null : getCategoryFile(categoryPath, externalCacheDir);
            // cacheDir is null when getExternalCacheDir() gave null.
            if(cacheDir == null) {
                return cacheDir;
            }

            if(!cacheDir.exists()){
                cacheDir.mkdirs();
            }
        }
        return cacheDir;
    }

    /**
     * 获取外部存储的文件目录（Context.getExternalFilesDir(String)），目录不存在时会创建。
     * API 19 以下需要 {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE} 权限。
     *
     * @param categoryPath 子目录的类型，例如 {@link android.os.Environment#DIRECTORY_PICTURES}，
     *                     为null时获取文件的根目录
     *
     * @return 返回文件路径或者为null(没有可用的外部存储)
     */
    public static File getExternalFileDir(Context context, String categoryPath) {
        if (!isSdCardMounted()) {
            // 存储不可用
            return null;
        }

        File appFileDir = null;
        if(!sdkBeforeKITKAT() || isPermissionGranted(context)) {
            // categoryPath is passed to getExternalFilesDir as its type argument, not through
            // getCategoryFile. A null value gives the root of the files directory.
            appFileDir = context.getExternalFilesDir(categoryPath);
            if(appFileDir != null && !appFileDir.exists()) {
                appFileDir.mkdirs();
            }
        }
        return appFileDir;
    }

    /**
     * 获取外部存储根目录下的分类目录，目录不存在时会创建。
     * 需要外部存储可用且已获取 {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE} 权限。
     *
     * @return 返回文件路径或者为null(存储不可用或没有权限)
     */
    public static File getExternalPublicDir(Context context, String categoryPath){
        // Unlike the app-specific getters, the shared storage root needs WRITE_EXTERNAL_STORAGE on
        // every API level.
        if (!isSdCardMounted() || !isPermissionGranted(context)) {
            // 存储不可用
            return null;
        }
        File cacheDir = getCategoryFile(categoryPath, Environment.getExternalStorageDirectory());
        if(cacheDir == null) {
            return cacheDir;
        }

        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 获取APP文件存储的公共目录。该方法首先会检查外部存储卡的共享目录的读写权限
     * 是否可获取，如果可获得，则为获取该SD卡的公共目录；
     * 如果不可获得，则从外部存储获取该apk的文件目录；
     * 如果外部存储目录文件不可获得，则从内部存储获取app的默认文件路径
     */
    public static File getFileDir(Context context, String categoryPath) {
        // Order: shared external root, then the app's external files directory, then internal
        // files. Each step runs only if the one before it returned null.
        File fileDir = getExternalPublicDir(context, categoryPath);
        if (fileDir != null) {
            return fileDir;
        }
        fileDir = getExternalFileDir(context, categoryPath);
        if (fileDir != null) {
            return fileDir;
        }
        fileDir = getInternalFileDir(context, categoryPath);
        return fileDir;
    }

    /**
     * 获取内部缓存存储文件，数据目录：/data/data/<包名>/cache
     *
     * @param categoryPath 缓存文件分类存储路径
     */
    public static File getInternalCacheDir(Context context, String categoryPath) {
        File cacheDir = getCategoryFile(categoryPath, context.getCacheDir());
        if(cacheDir == null) {
            return cacheDir;
        }
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 返回app内部的文件目录，数据目录：/data/data/<包名>/files
     */
    public static File getInternalFileDir(Context context, String categoryPath) {
        File fileDir = getCategoryFile(categoryPath, context.getFilesDir());
        if(fileDir == null) {
            return fileDir;
        }
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }
        return fileDir;
    }

    /**
     * 获取sd卡的文件下目录，优先获取外部公共存储路径，如果获取失败则获取当前app外部存储路径
     */
    public static File getSDFileDir(Context context, String categoryPath) {
        // Has no internal fallback, so this returns null when neither external location is
        // available.
        File fileDir = getExternalPublicDir(context, categoryPath);
        if (fileDir != null) {
            return fileDir;
        }
        fileDir = getExternalFileDir(context, categoryPath);
        return fileDir;
    }

    public static boolean sdkBeforeKITKAT() {
        // API level 19 is KitKat. It decides whether the app-specific external getters also
        // require the storage permission.
        return Build.VERSION.SDK_INT < 19;
    }

    public static boolean isPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSdCardMounted() {
        // Returns true when storage is mounted. It also returns true when the primary external
        // storage is built in rather than removable, even if its state is not MEDIA_MOUNTED.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable();
    }
}
