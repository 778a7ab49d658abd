/*
 * Sets a FileUploader's public api field to the given ApiService instance.
 */
package com.veldafen.file;

import com.veldafen.file.api.ApiService;

public final class FileUploaderInjector {

    public static void injectApi(FileUploader target, ApiService value) {
        target.api = value;
    }
}
