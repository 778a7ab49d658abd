/*
 * Sets a FileDownloader's public api field to the given ApiService instance.
 */
package com.veldafen.file;

import com.veldafen.file.api.ApiService;

public final class FileDownloaderInjector {

    public static void injectApi(FileDownloader target, ApiService value) {
        target.api = value;
    }
}
