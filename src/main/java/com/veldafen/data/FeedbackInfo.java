/*
 * Holds one feedback record and carries it between Android components as a Parcelable. The record
 * covers the lawyer who sent it, its title and content, the roles it passed between, its process
 * and reply states, and audit fields. The protected Parcel constructor and writeToParcel handle
 * the same twenty-six fields in the same order. CREATOR is the entry point the platform calls to
 * rebuild an instance from a Parcel. The getters and setters read and replace single fields with
 * no checks or derived values.
 */
package com.veldafen.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field starts at its default value (0, 0L or null) unless a Parcel or a setter fills it.
 * The only constructor takes a Parcel, so code outside this package and its subclasses gets
 * instances through CREATOR.
 */
public class FeedbackInfo implements Parcelable {

    private int id;
    private int lawyerUserId;
    private String lawyerRealName;
    private String lawyerCard;
    private String lawyerCert;
    private String lawyerBelongFirm;
    private String telephone;
    private String sex;
    private String type;
    private String title;
    private String content;

    /**
     * The previous and current role each travel as an id plus a name, and nothing here keeps the
     * name in step with the id.
     */
    private int previousRoleId;
    private String previousRoleName;
    private int currentRoleId;
    private String currentRoleName;

    private int processStatus;
    private int replyStatus;

    private int status;
    private long createTime;
    private int createUserId;
    private long updateTime;
    private int updateUserId;
    private String creator;
    private String updator;

    /**
     * These are ready-made display strings that are stored and parcelled as given. They are never
     * computed from createTime or processStatus here, so setting one of those leaves the matching
     * string unchanged until its own setter runs.
     */
    private String createTimeFmt;
    private String processStatusText;


    /**
     * Reads values in exactly the order writeToParcel writes them. Parcel stores no field names,
     * so adding, removing or reordering a field in only one of the two methods shifts every later
     * value, for example reading a String where an int was written.
     */
    protected FeedbackInfo(Parcel in) {
        id = in.readInt();
        lawyerUserId = in.readInt();
        lawyerRealName = in.readString();
        lawyerCard = in.readString();
        lawyerCert = in.readString();
        lawyerBelongFirm = in.readString();
        telephone = in.readString();
        sex = in.readString();
        type = in.readString();
        title = in.readString();
        content = in.readString();
        previousRoleId = in.readInt();
        previousRoleName = in.readString();
        currentRoleId = in.readInt();
        currentRoleName = in.readString();
        processStatus = in.readInt();
        replyStatus = in.readInt();
        status = in.readInt();
        // createTime and updateTime are longs, so readLong here must match writeLong in
        // writeToParcel; reading either as an int would misalign every field that follows.
        createTime = in.readLong();
        createUserId = in.readInt();
        updateTime = in.readLong();
        updateUserId = in.readInt();
        creator = in.readString();
        updator = in.readString();
        createTimeFmt = in.readString();
        processStatusText = in.readString();
    }


    /**
     * 属性值序列化过程
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order and types must mirror the Parcel constructor one for one: ids as ints, times
        // as longs and text as Strings. The flags argument is not used.
        dest.writeInt(id);
        dest.writeInt(lawyerUserId);
        dest.writeString(lawyerRealName);
        dest.writeString(lawyerCard);
        dest.writeString(lawyerCert);
        dest.writeString(lawyerBelongFirm);
        dest.writeString(telephone);
        dest.writeString(sex);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(previousRoleId);
        dest.writeString(previousRoleName);
        dest.writeInt(currentRoleId);
        dest.writeString(currentRoleName);
        dest.writeInt(processStatus);
        dest.writeInt(replyStatus);
        dest.writeInt(status);
        dest.writeLong(createTime);
        dest.writeInt(createUserId);
        dest.writeLong(updateTime);
        dest.writeInt(updateUserId);
        dest.writeString(creator);
        dest.writeString(updator);
        dest.writeString(createTimeFmt);
        dest.writeString(processStatusText);
    }


    @Override
    public int describeContents() {
        // Returning 0 declares that the parcelled data contains no file descriptors.
        return 0;
    }

    /**
     * The platform looks up this public static field by the name CREATOR to unparcel the class, so
     * renaming it or making it non-static breaks unparcelling.
     */
    public static final Creator<FeedbackInfo> CREATOR = new Creator<FeedbackInfo>() {
        @Override
        public FeedbackInfo createFromParcel(Parcel in) {
            return new FeedbackInfo(in);
        }

        @Override
        public FeedbackInfo[] newArray(int size) {
            // The returned array holds size nulls for the caller to fill.
            return new FeedbackInfo[size];
        }
    };

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeFmt() {
        return createTimeFmt;
    }

    public int getCreateUserId() {
        return createUserId;
    }

    public String getCreator() {
        return creator;
    }

    public int getCurrentRoleId() {
        return currentRoleId;
    }

    public String getCurrentRoleName() {
        return currentRoleName;
    }

    public int getId() {
        return id;
    }

    public String getLawyerBelongFirm() {
        return lawyerBelongFirm;
    }

    public String getLawyerCard() {
        return lawyerCard;
    }

    public String getLawyerCert() {
        return lawyerCert;
    }

    public String getLawyerRealName() {
        return lawyerRealName;
    }

    public int getLawyerUserId() {
        return lawyerUserId;
    }

    public int getPreviousRoleId() {
        return previousRoleId;
    }

    public String getPreviousRoleName() {
        return previousRoleName;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public String getProcessStatusText() {
        return processStatusText;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public String getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUpdateUserId() {
        return updateUserId;
    }

    public String getUpdator() {
        return updator;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeFmt(String createTimeFmt) {
        this.createTimeFmt = createTimeFmt;
    }

    public void setCreateUserId(int createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCurrentRoleId(int currentRoleId) {
        this.currentRoleId = currentRoleId;
    }

    public void setCurrentRoleName(String currentRoleName) {
        this.currentRoleName = currentRoleName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLawyerBelongFirm(String lawyerBelongFirm) {
        this.lawyerBelongFirm = lawyerBelongFirm;
    }

    public void setLawyerCard(String lawyerCard) {
        this.lawyerCard = lawyerCard;
    }

    public void setLawyerCert(String lawyerCert) {
        this.lawyerCert = lawyerCert;
    }

    public void setLawyerRealName(String lawyerRealName) {
        this.lawyerRealName = lawyerRealName;
    }

    public void setLawyerUserId(int lawyerUserId) {
        this.lawyerUserId = lawyerUserId;
    }

    public void setPreviousRoleId(int previousRoleId) {
        this.previousRoleId = previousRoleId;
    }

    public void setPreviousRoleName(String previousRoleName) {
        this.previousRoleName = previousRoleName;
    }

    /**
     * Accepts any int with no range check and leaves processStatusText as it was.
     */
    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    public void setProcessStatusText(String processStatusText) {
        this.processStatusText = processStatusText;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(int updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }
}
