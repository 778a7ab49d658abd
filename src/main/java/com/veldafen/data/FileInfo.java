/*
 * Describes a file by name and path plus a selection flag, and parcels the three values in a fixed
 * order. It implements Comparable with a compareTo that treats every pair as equal.
 */
package com.veldafen.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FileInfo implements Parcelable, Comparable<FileInfo> {
    private String fileName;
    private String path;
    private boolean isSelect;

    /**
     * Reads the name, the path and then one byte for the flag, the same order writeToParcel uses;
     * any nonzero byte counts as selected.
     */
    protected FileInfo(Parcel in) {
        fileName = in.readString();
        path = in.readString();
        isSelect = in.readByte() != 0;
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    /**
     * isSelect is not set here, so a new instance starts unselected (false).
     */
    public FileInfo(String fileName, String path) {
        super();
        this.fileName = fileName;
        this.path = path;
    }

    /**
     * 获取文件名称
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * 设置文件名称
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 获取文件目录
     */
    public String getPath() {
        return path;
    }

    /**
     * 设置文件目录
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(path);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    /**
     * Always returns 0, so any two instances compare as equal and a stable sort such as
     * Collections.sort leaves a list in its existing order.
     */
    @Override
    public int compareTo(FileInfo another) {
        return 0;
    }
}
