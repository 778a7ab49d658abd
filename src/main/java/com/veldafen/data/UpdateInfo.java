/*
 * Carries the details of an app update: version, download address, checksum, expiry date and
 * upgrade mode, all kept as unparsed strings. Only isNewVersion derives anything from them; the
 * other members just store and return values.
 */
package com.veldafen.data;

import android.text.TextUtils;

public class UpdateInfo {
    private String version; // app版本
    private String updateUrl; // app更新地址
    private String mdValue; // apk文件md校验值
    private String expiredDate; // 版本文件过期日期
    private String versionLimit; // 版本升级方式

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getMdValue() {
        return mdValue;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionLimit() {
        return versionLimit;
    }

    /**
     * Gives true only when updateUrl and version are both non-null and non-empty. For example, a
     * version of "2.0" with an empty updateUrl gives false. The checksum, expiry date and
     * versionLimit play no part in the result.
     */
    public boolean isNewVersion() {
        return !TextUtils.isEmpty(updateUrl) && !TextUtils.isEmpty(version);
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setMdValue(String mdValue) {
        this.mdValue = mdValue;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionLimit(String versionLimit) {
        this.versionLimit = versionLimit;
    }
}
