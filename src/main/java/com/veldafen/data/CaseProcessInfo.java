/*
 * Carries one process entry: an info type, a send type, an acceptor name and a time. It is a
 * Parcelable, so writeToParcel and the protected Parcel constructor reached through CREATOR must
 * move these four values in the same order.
 */
package com.veldafen.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * infoType integer,
 * sendType String,
 * acceptName String,
 * caseTime long
 */

public class CaseProcessInfo implements Parcelable {
	private int infoType; // （区分数据：1-当前处理信息；2-办理进展信息）

	private String sendType;
	private String acceptName;
	private long caseTime;

	/**
	 * The only declared constructor; it reads int, String, String, long in the same order
	 * writeToParcel writes them.
	 */
	protected CaseProcessInfo(Parcel in) {
		infoType = in.readInt();
		sendType = in.readString();
		acceptName = in.readString();
		caseTime = in.readLong();
	}

	public static final Creator<CaseProcessInfo> CREATOR = new Creator<CaseProcessInfo>() {
		@Override
		public CaseProcessInfo createFromParcel(Parcel in) {
			return new CaseProcessInfo(in);
		}

		@Override
		public CaseProcessInfo[] newArray(int size) {
			return new CaseProcessInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAcceptName() {
		return acceptName;
	}

	public long getCaseTime() {
		return caseTime;
	}

	public int getInfoType() {
		return infoType;
	}

	public String getSendType() {
		return sendType;
	}

	public void setAcceptName(String acceptName) {
		this.acceptName = acceptName;
	}

	public void setCaseTime(long caseTime) {
		this.caseTime = caseTime;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	/**
	 * A null String is written as a null marker and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(infoType);
		dest.writeString(sendType);
		dest.writeString(acceptName);
		dest.writeLong(caseTime);
	}
}
