/*
 * Pairs a file path with a module type string that names its document category, plus a sort
 * position, and can be passed through an Android Parcel. The constants are the module type values,
 * but nothing here checks that moduleType is one of them. writeToParcel and the Parcel constructor
 * both use the order position, filePath, moduleType, and must stay in step.
 */
package com.veldafen.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadInfo implements Parcelable {
    public static final String OBTAIN_EVIDENCE = "OBTAIN_EVIDENCE"; // 取证申请
    public static final String COLLECT_EVIDENCE = "COLLECT_EVIDENCE"; // 收集证据
    public static final String COMMISSION = "COMMISSION"; // 委托书
    public static final String ENFORCEMENT_MEASURES = "ENFORCEMENT_MEASURES"; // 强制措施告知书
    public static final String LETTER = "LETTER"; // 律师会见函
    public static final String KINSHIP = "KINSHIP"; // 亲属关系证明
    public static final String PRINCIPAL_CARD = "PRINCIPAL_CARD"; // 委托人身份证
    public static final String CONFIRMATION = "CONFIRMATION"; // 接待笔录确认函
    public static final String LAWYER_CERT_FID = "LAWYER_CERT_FID"; // 接待律师执业证
    public static final String LAWYER_SIGN_LETTER = "LAWYER_SIGN_LETTER"; // 值班律师签署意见函
    public static final String MANAGE_SIGN_LETTER = "MANAGE_SIGN_LETTER"; // 值班律师经理签署意见函
    public static final String LEGAL_ADVICE = "LEGAL_ADVICE"; // 法律咨询意见书
    private String filePath;
    private String moduleType;
    /**
     * The initializer runs before every constructor body. So the no-argument and two-argument
     * constructors leave position at 1, and the Parcel constructor then overwrites it with the
     * stored value.
     */
    private int position = 1; // 排序利用,默认为1
    public UploadInfo() {

    }

    /**
     * Reads one int and then two strings. Changing this order without changing writeToParcel would
     * put values into the wrong fields.
     */
    protected UploadInfo(Parcel in) {
        position = in.readInt();
        filePath = in.readString();
        moduleType = in.readString();
    }

    /**
     * Position keeps its default of 1 here, so call setPosition when several items need a distinct
     * order.
     */
    public UploadInfo(String filePath, String moduleType) {
        this.filePath = filePath;
        this.moduleType = moduleType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getModuleType() {
        return moduleType;
    }

    public int getPosition() {
        return position;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(filePath);
        dest.writeString(moduleType);
    }

    public static final Creator<UploadInfo> CREATOR = new Creator<UploadInfo>() {
        @Override
        public UploadInfo createFromParcel(Parcel in) {
            return new UploadInfo(in);
        }

        @Override
        public UploadInfo[] newArray(int size) {
            return new UploadInfo[size];
        }
    };
}
