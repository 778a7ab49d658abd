/*
 * Joins a sub-path onto one of the app directories. Before joining, it makes sure the directory
 * exists, creating it when missing. If the directory neither exists nor can be created, the getter
 * returns null. For example, getCachePath("a.jpg") returns the cache directory followed by a.jpg.
 */
package com.veldafen.storage;

import me.roadley.fury.utils.FileUtils;

/**
 * 应用程序路径
 *
 */
public class StoragePaths {

    public static String getRootPath(String subPath) {
        if (isRootAvailable()) {
            return AppDirectories.ROOT_DIR.concat(subPath);
        } else {
            return null;
        }
    }

    private static boolean isRootAvailable() {
        // exists is checked first, so createDir runs only for a missing directory.
        return FileUtils.exists(AppDirectories.ROOT_DIR)
                || FileUtils.createDir(AppDirectories.ROOT_DIR);
    }

    public static String getCachePath(String subPath) {
        if (isCacheAvailable()) {
            return AppDirectories.CACHE_DIR.concat(subPath);
        } else {
            return null;
        }
    }

    private static boolean isCacheAvailable() {
        return FileUtils.exists(AppDirectories.CACHE_DIR)
                || FileUtils.createDir(AppDirectories.CACHE_DIR);
    }

    public static String getThumbnailPath(String subPath) {
        if (isThumbnailAvailable()) {
            return AppDirectories.THUMBNAIL_DIR.concat(subPath);
        } else {
            return null;
        }
    }

    private static boolean isThumbnailAvailable() {
        return FileUtils.exists(AppDirectories.THUMBNAIL_DIR)
                || FileUtils.createDir(AppDirectories.THUMBNAIL_DIR);
    }

}
