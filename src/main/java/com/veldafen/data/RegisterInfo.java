/*
 * Carries a lawyer's registration details (id, real name, card, phone, certificate number and
 * firm) between Android components as a Parcelable. It reads and writes the six fields in one
 * fixed order.
 */
package com.veldafen.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注册用户信息
 */
public class RegisterInfo implements Parcelable {

    private int id;//律师id
    private String realName;//律师名
    private String card;//  证件
    private String telephone;//  手机 登录用户名
    private String lawyerCert;//  律师证号
    private String belongFirm;//  所属律所

    /**
     * Leaves id at 0 and every String null, so the fields are filled through the setters.
     */
    public RegisterInfo() {
    }

    /**
     * Reads the int id first and then five Strings in the order writeToParcel writes them. The
     * Strings carry no names, so swapping two here would silently put, say, the phone number into
     * card.
     */
    protected RegisterInfo(Parcel in) {
        id = in.readInt();
        realName = in.readString();
        card = in.readString();
        telephone = in.readString();
        lawyerCert = in.readString();
        belongFirm = in.readString();
    }

    public static final Creator<RegisterInfo> CREATOR = new Creator<RegisterInfo>() {
        @Override
        public RegisterInfo createFromParcel(Parcel in) {
            return new RegisterInfo(in);
        }

        @Override
        public RegisterInfo[] newArray(int size) {
            return new RegisterInfo[size];
        }
    };

    public String getBelongFirm() {
        return belongFirm;
    }

    public String getCard() {
        return card;
    }

    public int getId() {
        return id;
    }

    public String getLawyerCert() {
        return lawyerCert;
    }

    public String getRealName() {
        return realName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setBelongFirm(String belongFirm) {
        this.belongFirm = belongFirm;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLawyerCert(String lawyerCert) {
        this.lawyerCert = lawyerCert;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the Parcel constructor, so a field added to the class must be written here and
        // read there at the same position.
        dest.writeInt(id);
        dest.writeString(realName);
        dest.writeString(card);
        dest.writeString(telephone);
        dest.writeString(lawyerCert);
        dest.writeString(belongFirm);
    }
}
