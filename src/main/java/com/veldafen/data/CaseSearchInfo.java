/*
 * Holds one case search result: transfer and handling details, undertaker contacts, the type and
 * status strings with their code strings, lawyer-match flags and audit fields. It implements
 * Parcelable: writeToParcel writes all 32 values in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that order. With no list fields the
 * parcel has a fixed layout. The getters and setters store and return values without checks.
 */
package com.veldafen.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CaseSearchInfo implements Parcelable {
	private int id;//案件ID
	private String depCaseNum;//公安部交换编号
	private String caseName;// 案件名称
	private String undertakePerson;// 承办人
	private String undertakeDep;// 承办部门
	private String undertakePersonPhone;// 承办人联系方式
	/**
	 * caseType, sendStatus and sendType each come with a separate ...Enum code String, and nothing
	 * in this class keeps a label and its code in step.
	 */
	private String caseType;// 案件的类型
	private String caseTypeEnum;// 案件的类型代码
	/**
	 * Kept as a long and parcelled with writeLong/readLong, so no formatting happens here.
	 */
	private long caseTime;// 发案时间
	private String transferUnit;// 转递单位
	private String sendStatus;// 转递状态
	private String sendStatusEnum;// 转递状态枚举值
	private String unitName;// 转递单位名称

	private String handleUnit;// 办案单位名称
	private String acceptName;// 受理单位名称
	private String transferPerson;// 转递经办人
	private String transferPersonPhone;// 转递经办人联系方式
	private String fileNum;// 法律文书文号
	private String transferReason;// 转递原因
	private String acceptPerson;// 接收人
	private String sendType;// 发送类型
	private String sendTypeEnum;// 发送类型代码
	/**
	 * Kept as an int rather than a boolean, so callers compare it to 1; any other int is accepted
	 * and parcelled unchanged.
	 */
	private int isBindLawyer; // 智能匹配到的是否有律师信息, 0: 假, 1: 真
	private int bindLawyerId; //智能匹配到律师信息的律师id
	/**
	 * Int flag like isBindLawyer; this class enforces no values for it.
	 */
	private int isPush;// 是否已推送
	private int infoType; // （区分数据：1-执法监督；2-委托书管理；3-案号编号；4-自动匹配）

	// 创建用户相关信息
	private long createTime;
	private String creator;
	private int createUserId;
	private long updateTime;
	private String updator;
	private int updateUserId;

	/**
	 * The only declared constructor. Every read must match writeToParcel's order and type, or all
	 * later fields shift; for example, reading caseTime as a String would misread each field after
	 * it.
	 */
	protected CaseSearchInfo(Parcel in) {
		id = in.readInt();
		depCaseNum = in.readString();
		caseName = in.readString();
		undertakePerson = in.readString();
		undertakeDep = in.readString();
		undertakePersonPhone = in.readString();
		caseType = in.readString();
		caseTypeEnum = in.readString();
		// caseTime is the only long before the audit block, and it must be read with readLong to
		// stay aligned with writeLong.
		caseTime = in.readLong();
		transferUnit = in.readString();
		sendStatus = in.readString();
		sendStatusEnum = in.readString();
		unitName = in.readString();
		handleUnit = in.readString();
		acceptName = in.readString();
		transferPerson = in.readString();
		transferPersonPhone = in.readString();
		fileNum = in.readString();
		transferReason = in.readString();
		acceptPerson = in.readString();
		sendType = in.readString();
		sendTypeEnum = in.readString();
		isBindLawyer = in.readInt();
		bindLawyerId = in.readInt();
		isPush = in.readInt();
		infoType = in.readInt();
		// This block reads creator before createUserId and updator before updateUserId, the
		// reverse of CaseInfo's order; each class only has to match its own writeToParcel.
		createTime = in.readLong();
		creator = in.readString();
		createUserId = in.readInt();
		updateTime = in.readLong();
		updator = in.readString();
		updateUserId = in.readInt();
	}

	/**
	 * Android finds this public static CREATOR field by reflection when unmarshalling;
	 * createFromParcel delegates to the Parcel constructor.
	 */
	public static final Creator<CaseSearchInfo> CREATOR = new Creator<CaseSearchInfo>() {
		@Override
		public CaseSearchInfo createFromParcel(Parcel in) {
			return new CaseSearchInfo(in);
		}

		@Override
		public CaseSearchInfo[] newArray(int size) {
			return new CaseSearchInfo[size];
		}
	};

	public String getAcceptName() {
		return acceptName;
	}

	public String getAcceptPerson() {
		return acceptPerson;
	}

	public int getBindLawyerId() {
		return bindLawyerId;
	}

	public String getCaseName() {
		return caseName;
	}

	public long getCaseTime() {
		return caseTime;
	}

	public String getCaseType() {
		return caseType;
	}

	public String getCaseTypeEnum() {
		return caseTypeEnum;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getCreateUserId() {
		return createUserId;
	}

	public String getCreator() {
		return creator;
	}

	public String getDepCaseNum() {
		return depCaseNum;
	}

	public String getFileNum() {
		return fileNum;
	}

	public String getHandleUnit() {
		return handleUnit;
	}

	public int getId() {
		return id;
	}

	public int getInfoType() {
		return infoType;
	}

	/**
	 * Returns the raw int flag rather than a boolean, so 0 and 1 are both possible, as is any
	 * other value that was set.
	 */
	public int getIsBindLawyer() {
		return isBindLawyer;
	}

	public int getIsPush() {
		return isPush;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public String getSendStatusEnum() {
		return sendStatusEnum;
	}

	public String getSendType() {
		return sendType;
	}

	public String getSendTypeEnum() {
		return sendTypeEnum;
	}

	public String getTransferPerson() {
		return transferPerson;
	}

	public String getTransferPersonPhone() {
		return transferPersonPhone;
	}

	public String getTransferReason() {
		return transferReason;
	}

	public String getTransferUnit() {
		return transferUnit;
	}

	public String getUndertakeDep() {
		return undertakeDep;
	}

	public String getUndertakePerson() {
		return undertakePerson;
	}

	public String getUndertakePersonPhone() {
		return undertakePersonPhone;
	}

	public String getUnitName() {
		return unitName;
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

	public void setAcceptName(String acceptName) {
		this.acceptName = acceptName;
	}

	public void setAcceptPerson(String acceptPerson) {
		this.acceptPerson = acceptPerson;
	}

	public void setBindLawyerId(int bindLawyerId) {
		this.bindLawyerId = bindLawyerId;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}

	public void setCaseTime(long caseTime) {
		this.caseTime = caseTime;
	}

	public void setCaseType(String caseType) {
		this.caseType = caseType;
	}

	public void setCaseTypeEnum(String caseTypeEnum) {
		this.caseTypeEnum = caseTypeEnum;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDepCaseNum(String depCaseNum) {
		this.depCaseNum = depCaseNum;
	}

	public void setFileNum(String fileNum) {
		this.fileNum = fileNum;
	}

	public void setHandleUnit(String handleUnit) {
		this.handleUnit = handleUnit;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public void setIsBindLawyer(int isBindLawyer) {
		this.isBindLawyer = isBindLawyer;
	}

	public void setIsPush(int isPush) {
		this.isPush = isPush;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	public void setSendStatusEnum(String sendStatusEnum) {
		this.sendStatusEnum = sendStatusEnum;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public void setSendTypeEnum(String sendTypeEnum) {
		this.sendTypeEnum = sendTypeEnum;
	}

	public void setTransferPerson(String transferPerson) {
		this.transferPerson = transferPerson;
	}

	public void setTransferPersonPhone(String transferPersonPhone) {
		this.transferPersonPhone = transferPersonPhone;
	}

	public void setTransferReason(String transferReason) {
		this.transferReason = transferReason;
	}

	public void setTransferUnit(String transferUnit) {
		this.transferUnit = transferUnit;
	}

	public void setUndertakeDep(String undertakeDep) {
		this.undertakeDep = undertakeDep;
	}

	public void setUndertakePerson(String undertakePerson) {
		this.undertakePerson = undertakePerson;
	}

	public void setUndertakePersonPhone(String undertakePersonPhone) {
		this.undertakePersonPhone = undertakePersonPhone;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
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

	/**
	 * Zero declares that no file descriptors are written, and every field is a primitive or a
	 * String.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the 32 values in the exact order the Parcel constructor reads them; a new field needs
	 * the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(depCaseNum);
		dest.writeString(caseName);
		dest.writeString(undertakePerson);
		dest.writeString(undertakeDep);
		dest.writeString(undertakePersonPhone);
		dest.writeString(caseType);
		dest.writeString(caseTypeEnum);
		dest.writeLong(caseTime);
		dest.writeString(transferUnit);
		dest.writeString(sendStatus);
		dest.writeString(sendStatusEnum);
		dest.writeString(unitName);
		dest.writeString(handleUnit);
		dest.writeString(acceptName);
		dest.writeString(transferPerson);
		dest.writeString(transferPersonPhone);
		dest.writeString(fileNum);
		dest.writeString(transferReason);
		dest.writeString(acceptPerson);
		dest.writeString(sendType);
		dest.writeString(sendTypeEnum);
		// These four ints follow the last String; inserting a field among them has to be mirrored
		// in the constructor.
		dest.writeInt(isBindLawyer);
		dest.writeInt(bindLawyerId);
		dest.writeInt(isPush);
		dest.writeInt(infoType);
		// The audit fields are written in the order long, String, int, long, String, int, which
		// the constructor reads back in that same order.
		dest.writeLong(createTime);
		dest.writeString(creator);
		dest.writeInt(createUserId);
		dest.writeLong(updateTime);
		dest.writeString(updator);
		dest.writeInt(updateUserId);
	}
}
