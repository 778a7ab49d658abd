/*
 * Represents one message record and carries it between Android components as a Parcelable. The
 * record holds a title, content, a module string naming the area it belongs to, a read flag and a
 * related id. The Parcel constructor and writeToParcel handle the same nine fields in the same
 * order.
 */
package com.veldafen.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInfo implements Parcelable {

    /**
     * Module names as plain Strings. Test module against them with equals, because a value read
     * from a Parcel or set by a caller is not guaranteed to be the same object.
     */
    public static final String SMS_FEED_BACK ="smsFeedBack"; // 反馈
    public static final String CASE_PUSH ="casePush"; // 案件推送
    public static final String RESERVE ="reserve";
    public static final String CASE_REVIEW ="caseReview";//案件复核
    public static final String LAWYER_CHECKED ="lawyerChecked";//律师审核
    public static final String SIGN ="sign";//签到确认
    public static final String SIGN_LETTER ="signLetter";//签见确认

    private int id;// 消息ID
    private String title;// 标题
    private String content;// 内容
    private String module;// 模块
    private int isRead;// 是否已读，0未读，1已读
    private int relateId;// 相关编号
    private long createTime;
    private int status;
    private String remark;


    /**
     * Leaves Strings null and numbers at 0, so a new message reads as unread (isRead 0) until set.
     */
    public MessageInfo() {
    }


    /**
     * Reads in the order writeToParcel writes. createTime is the only long and is read with
     * readLong between relateId and status. Any change to the order in one method must be copied
     * to the other.
     */
    protected MessageInfo(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        module = in.readString();
        isRead = in.readInt();
        relateId = in.readInt();
        createTime = in.readLong();
        status = in.readInt();
        remark = in.readString();
    }

    public static final Creator<MessageInfo> CREATOR = new Creator<MessageInfo>() {
        @Override
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        @Override
        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getModule() {
        return module;
    }

    public int getRelateId() {
        return relateId;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores any int; the field's meaning expects only 0 and 1, but no check enforces it.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setRelateId(int relateId) {
        this.relateId = relateId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(module);
        dest.writeInt(isRead);
        dest.writeInt(relateId);
        dest.writeLong(createTime);
        dest.writeInt(status);
        dest.writeString(remark);
    }
}
