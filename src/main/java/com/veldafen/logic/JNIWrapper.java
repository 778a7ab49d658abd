/*
 * Reads update settings from CRLF-separated key=value text into an UpdateInfo, and exposes a
 * native string decryption call from the "version-update" library, which loads once when the class
 * initialises.
 */
package com.veldafen.logic;

import com.veldafen.data.UpdateInfo;

public class JNIWrapper {

    static {
        try {
            System.loadLibrary("version-update");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * ini 更新文件
     */
    public static UpdateInfo parseUpdateInfo(String fileCont) {
        UpdateInfo defaultUpdateInfo = new UpdateInfo();
        // Text with bare \n line ends stays one single line here, so at most one setting is read
        // from it.
        String[] lines = fileCont.split("\r\n");
        for (String line : lines) {
            int index = line.indexOf("=");
            if (index >= 0) {
                String key = "";
                if (index + 1 < line.length()) {
                    // The value is all text after the first '=', e.g. "Version0=2.1.0" gives
                    // "2.1.0" and "Version0=" gives "". A later line for the same key overwrites
                    // an earlier one.
                    key = line.substring(index + 1, line.length());
                }
                if (line.startsWith("VersionLimit")) {
                    defaultUpdateInfo.setVersionLimit(key);
                } else if (line.startsWith("ExpiredDate")) {
                    defaultUpdateInfo.setExpiredDate(key);
                } else if (line.startsWith("Version0")) {
                    defaultUpdateInfo.setVersion(key);
                } else if (line.startsWith("UpdateURL0")) {
                    defaultUpdateInfo.setUpdateUrl(key);
                } else if (line.startsWith("MD0")) {
                    defaultUpdateInfo.setMdValue(key);
                }
            }
        }
        return defaultUpdateInfo;
    }

    public static native String decryptString(String text, String key, int type);
}
