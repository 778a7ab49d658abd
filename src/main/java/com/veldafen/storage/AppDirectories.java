/*
 * Fixed paths under the external storage root. Each ends in a slash so a name can be appended
 * directly, and the thumbnail folder's name starts with a dot.
 */
package com.veldafen.storage;

import android.os.Environment;

/**
 * 应用储存目录
 *
 */
class AppDirectories {

    /**
     * 系统存储根目录
     */
    static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/SMProcuratorate/";

    /**
     * 数据存储目录
     */
    static final String DATA_DIR = ROOT_DIR + "data/";

    /**
     * 缓存存储目录
     */
    static final String CACHE_DIR = ROOT_DIR + "cache/";

    static final String THUMBNAIL_DIR = ROOT_DIR + ".thumbnail/";

    static final String DOWNLOAD_DIR = ROOT_DIR + "download/";

}
