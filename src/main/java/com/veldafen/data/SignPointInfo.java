/*
 * Describes one check-in point by name, type and coordinate array, and can be passed through an
 * Android Parcel. writeToParcel writes the name and then the type, and the Parcel constructor
 * reads them back in that same order, so the two must be changed together.
 */
package com.veldafen.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SignPointInfo implements Parcelable {
    private String name; // 名称
    private int type; // 打卡类型
    private Double[] point; // 坐标

    public SignPointInfo() {
    }

    /**
     * An instance rebuilt here keeps point as null, because no coordinate data is read.
     */
    protected SignPointInfo(Parcel in) {
        name = in.readString();
        type = in.readInt();
    }

    public String getName() {
        return name;
    }

    public Double[] getPoint() {
        return point;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(Double[] point) {
        this.point = point;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // point is not parcelled
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
    }

    /**
     * Required by Parcelable; createFromParcel hands the parcel to the protected constructor and
     * newArray only allocates an empty array.
     */
    public static final Creator<SignPointInfo> CREATOR = new Creator<SignPointInfo>() {
        @Override
        public SignPointInfo createFromParcel(Parcel in) {
            return new SignPointInfo(in);
        }

        @Override
        public SignPointInfo[] newArray(int size) {
            return new SignPointInfo[size];
        }
    };
}
