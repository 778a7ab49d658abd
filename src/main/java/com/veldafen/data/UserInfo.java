/*
 * Holds the signed-in user's profile, counters and check-in points, and can be passed through an
 * Android Parcel. The only declared constructor reads from a Parcel, so in the code shown,
 * instances come through CREATOR and the setters then change fields in place. writeToParcel and
 * the Parcel constructor walk all sixteen fields in the same order. Each boolean travels as one
 * byte, and the point list travels as a typed list of SignPointInfo.
 */
package com.veldafen.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserInfo implements Parcelable {
    private int id; // 主键id
    private String card; // 用户账号
    private String realName; // 真实姓名
    private String telephone; //  手机号码
    private String lawyerCert; // 律师执业证号码
    private String belongFirm; // 所属单位
    private int sfxmzczy; // 是否项目组织成员
    private String logo; // 签字人头像
    private int status; // 状态
    private String remark; // 备注
    private long createTime; // 创建时间
    private boolean firstLogin; // 是否首次登录：true-首次，false-非首次
    private int loginTimes; // 登录次数
    private int msgNumber; // 未读消息数量
    private boolean dutyFlag; // 是否在打卡时间段内：true-是，false-否
    private List<SignPointInfo> signPointList; // 各个打卡类型的打卡点列表

    /**
     * Reads each value in exactly the order writeToParcel wrote it. A missing or swapped read
     * shifts every later field, so an int could be read where a string was written.
     */
    protected UserInfo(Parcel in) {
        id = in.readInt();
        card = in.readString();
        realName = in.readString();
        telephone = in.readString();
        lawyerCert = in.readString();
        belongFirm = in.readString();
        sfxmzczy = in.readInt();
        logo = in.readString();
        status = in.readInt();
        remark = in.readString();
        createTime = in.readLong();
        // A boolean is stored as a byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        firstLogin = in.readByte() != 0;
        loginTimes = in.readInt();
        msgNumber = in.readInt();
        dutyFlag = in.readByte() != 0;
        // Rebuilds the list through SignPointInfo.CREATOR. Each point comes back with its name and
        // type but a null coordinate array, since SignPointInfo never writes the array. A list
        // written as null reads back as null.
        signPointList = in.createTypedArrayList(SignPointInfo.CREATOR);
    }

    public String getBelongFirm() {
        return belongFirm;
    }

    public String getCard() {
        return card;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getLawyerCert() {
        return lawyerCert;
    }

    public int getLoginTimes() {
        return loginTimes;
    }

    public String getLogo() {
        return logo;
    }

    public int getMsgNumber() {
        return msgNumber;
    }

    public String getRealName() {
        return realName;
    }

    public String getRemark() {
        return remark;
    }

    public int getSfxmzczy() {
        return sfxmzczy;
    }

    public List<SignPointInfo> getSignPointList() {
        return signPointList;
    }

    public int getStatus() {
        return status;
    }

    public String getTelephone() {
        return telephone;
    }

    public boolean isDutyFlag() {
        return dutyFlag;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setBelongFirm(String belongFirm) {
        this.belongFirm = belongFirm;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDutyFlag(boolean dutyFlag) {
        this.dutyFlag = dutyFlag;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLawyerCert(String lawyerCert) {
        this.lawyerCert = lawyerCert;
    }

    public void setLoginTimes(int loginTimes) {
        this.loginTimes = loginTimes;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMsgNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSfxmzczy(int sfxmzczy) {
        this.sfxmzczy = sfxmzczy;
    }

    public void setSignPointList(List<SignPointInfo> signPointList) {
        this.signPointList = signPointList;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the parcel layout. Adding a field means adding a write here and a
     * matching read at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(card);
        dest.writeString(realName);
        dest.writeString(telephone);
        dest.writeString(lawyerCert);
        dest.writeString(belongFirm);
        dest.writeInt(sfxmzczy);
        dest.writeString(logo);
        dest.writeInt(status);
        dest.writeString(remark);
        dest.writeLong(createTime);
        // Mirrors the byte reads in the constructor, where firstLogin and dutyFlag each take a
        // single byte.
        dest.writeByte((byte) (firstLogin ? 1 : 0));
        dest.writeInt(loginTimes);
        dest.writeInt(msgNumber);
        dest.writeByte((byte) (dutyFlag ? 1 : 0));
        // Each point is written through its own writeToParcel, so only the name and type of each
        // SignPointInfo are kept.
        dest.writeTypedList(signPointList);
    }

    /**
     * createFromParcel hands the parcel to the protected constructor, and newArray only allocates
     * an array of the given size.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
