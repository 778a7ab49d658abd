/*
 * Describes a file record by id, name, type, content type, an int status and a module string, and
 * moves it between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * keep the same six-field order.
 */
package com.veldafen.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FileModel implements Parcelable {

    private String id;
    private String fileName;
    private String fileType;
    private String fileContentType;
    private int fileStatus;
    private String module;

    /**
     * Leaves every String field null and fileStatus at 0, for callers that fill the record through
     * setters.
     */
    public FileModel() {

    }

    /**
     * Sets only id, fileName and module. fileType and fileContentType stay null and fileStatus
     * stays 0 until they are set.
     */
    public FileModel(String id, String fileName,String module) {
        this.id = id;
        this.fileName = fileName;
        this.module = module;
    }

    /**
     * Five Strings and one int are read in write order. fileStatus is the fifth value, so it must
     * be read with readInt between the fourth and sixth Strings, or module would pick up the wrong
     * bytes.
     */
    protected FileModel(Parcel in) {
        id = in.readString();
        fileName = in.readString();
        fileType = in.readString();
        fileContentType = in.readString();
        fileStatus = in.readInt();
        module = in.readString();
    }

    public static final Creator<FileModel> CREATOR = new Creator<FileModel>() {
        @Override
        public FileModel createFromParcel(Parcel in) {
            return new FileModel(in);
        }

        @Override
        public FileModel[] newArray(int size) {
            return new FileModel[size];
        }
    };

    public String getFileContentType() {
        return fileContentType;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public String getFileType() {
        return fileType;
    }

    public String getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public void setFileContentType(String fileContentType) {
        this.fileContentType = fileContentType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModule(String module) {
        this.module = module;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(fileName);
        dest.writeString(fileType);
        dest.writeString(fileContentType);
        dest.writeInt(fileStatus);
        dest.writeString(module);
    }
}
