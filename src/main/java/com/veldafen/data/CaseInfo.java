/*
 * Holds one case record: lawyer details, case details, bailor details, upload and progress
 * statuses, role hand-off ids, audit fields and a list of related FileModel entries. It implements
 * Android's Parcelable so it can be passed in an Intent or Bundle. writeToParcel writes every
 * field in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The Parcel constructor is the only one declared, and after it the
 * getters and setters read and change fields without any checks.
 */
package com.veldafen.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The four int constants name the values stored in bailorType; the other fields are private and
 * reached only through the getters and setters below.
 */
public class CaseInfo implements Parcelable {
	// 涉案人
	public static final int CASE_SUSPECT_TYPE = 0;

	// 涉案关系人
	public static final int CASE_SUSPECT_RELATIVE_TYPE = 1;

	// 其他委托人
	public static final int CASE_OTHER_TYPE = 2;

	// 法律援助辩护
	public static final int LEGAL_AID_DEFENCE_TYPE = 3;

	/**
	 * Written and read first in the parcel; with no other constructor, it only gets a value from a
	 * Parcel or from setId.
	 */
	private int id;// 主键

	// 律师信息
	private int lawyerUserId;//律师账号的Id
	private String lawyerRealName;//律师姓名
	private String lawyerCard;//律师证号
	private String lawyerCert;//律所执业证号
	private String lawyerBelongFirm;//律师所属律所
	private String telephone;//联系方式
	private String sex;//性别

	// 案件信息
	private String caseNum;//案件编号
	private String caseName;//案件名称
	private String caseCharge;//案件指控的罪名
	private String caseSuspect;//案件委托人

	// 委托人信息
	private String bailorName;//委托人姓名
	private String bailorCard;//委托人证件号码
	/**
	 * Meant to hold one of the four type constants above, but the setter and the parcel read
	 * accept any int without checking it.
	 */
	private int bailorType;//0-涉案人；1-涉案关系人；2-其他委托人；3-法律援助辩护
	/**
	 * Stored and parcelled as raw text; nothing in this class parses or checks the JSON, so
	 * malformed content passes through unchanged.
	 */
	private String bailorDetail;//委托人详细信息，json格式


	//协议书上传的状态：-1-还没上传；0-待接收；1-已接收；2-已保存
	private int wtsStatus;

	// 审讯笔录上传状态：-1-还没上传；0-待接收；1-已接收；2-已保存
	private int shStatus;

	// 案件材料上传状态：-1-还没上传；0-待接收；1-已接收；2-已保存
	private int ajclStatus;

	// 全部上传文件情况：0-还没上传；1-部分上传；2-全部已上传
	private int status;

	// 取保候审上传状态：-1-还没上传；0-待接收；1-已接收；2-已保存
	private int reserveStatus;

	// 取保候审日期，格式：yyyy-MM-dd HH:mm:ss
	private String reserveTime;
	/**
	 * The role ids and names are separate fields and nothing keeps them in step, so setting an id
	 * does not update the matching name.
	 */
	private int previousRoleId;// 前驱角色Id
	private String previousRoleName; // 前驱角色类型名称
	private int currentRoleId;// 当前角色Id
	private String currentRoleName; // 当前角色类型名称
	private int processStatus;// 进展: 0-审批未通过1-待接收2-已接收3-已保存  （区分数据：0-当前处理；1-办理进展）

	// 创建用户相关信息
	private long createTime;
	private int createUserId;
	private String creator;
	/**
	 * Like createTime, this is a long parcelled with writeLong/readLong, while reserveTime stays a
	 * formatted String; using a different width in only one of the two methods would misalign
	 * every later field.
	 */
	private long updateTime;
	private int updateUserId;
	private String updator;

	// 关联文件信息
	private List<FileModel> relateFiles = new ArrayList<>();


	/**
	 * Reads must follow exactly the order and types that writeToParcel writes. For example,
	 * reading lawyerUserId before id would silently swap the two ints, and reading a String where
	 * an int was written would shift every field after it.
	 */
	protected CaseInfo(Parcel in) {
		id = in.readInt();
		lawyerUserId = in.readInt();
		lawyerRealName = in.readString();
		lawyerCard = in.readString();
		lawyerCert = in.readString();
		lawyerBelongFirm = in.readString();
		telephone = in.readString();
		sex = in.readString();
		caseNum = in.readString();
		caseName = in.readString();
		caseCharge = in.readString();
		caseSuspect = in.readString();
		bailorName = in.readString();
		bailorCard = in.readString();
		bailorType = in.readInt();
		bailorDetail = in.readString();
		wtsStatus = in.readInt();
		shStatus = in.readInt();
		ajclStatus = in.readInt();
		status = in.readInt();
		reserveStatus = in.readInt();
		reserveTime = in.readString();
		previousRoleId = in.readInt();
		previousRoleName = in.readString();
		currentRoleId = in.readInt();
		currentRoleName = in.readString();
		processStatus = in.readInt();
		createTime = in.readLong();
		createUserId = in.readInt();
		creator = in.readString();
		updateTime = in.readLong();
		updateUserId = in.readInt();
		updator = in.readString();
		// Replaces the empty list from the field initializer. If writeTypedList was given null, it
		// writes a -1 length and createTypedArrayList returns null here, so getRelateFiles can
		// yield null after a round trip.
		relateFiles = in.createTypedArrayList(FileModel.CREATOR);
	}

	/**
	 * Android looks up this public static field named CREATOR by reflection when unmarshalling, so
	 * renaming it or making it non-static stops instances being read from a Parcel.
	 */
	public static final Creator<CaseInfo> CREATOR = new Creator<CaseInfo>() {
		@Override
		public CaseInfo createFromParcel(Parcel in) {
			return new CaseInfo(in);
		}

		@Override
		public CaseInfo[] newArray(int size) {
			// Allocates an array of the given size with every slot null; Parcel uses it when
			// reading arrays of this type.
			return new CaseInfo[size];
		}
	};

	public int getAjclStatus() {
		return ajclStatus;
	}

	public String getBailorCard() {
		return bailorCard;
	}

	public String getBailorDetail() {
		return bailorDetail;
	}

	public String getBailorName() {
		return bailorName;
	}

	public int getBailorType() {
		return bailorType;
	}

	public String getCaseCharge() {
		return caseCharge;
	}

	public String getCaseName() {
		return caseName;
	}

	public String getCaseNum() {
		return caseNum;
	}

	public String getCaseSuspect() {
		return caseSuspect;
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

	/**
	 * Returns the field itself rather than a copy, so a caller's changes to the list show in this
	 * object and in any later parcel.
	 */
	public List<FileModel> getRelateFiles() {
		return relateFiles;
	}

	public int getReserveStatus() {
		return reserveStatus;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public String getSex() {
		return sex;
	}

	public int getShStatus() {
		return shStatus;
	}

	public int getStatus() {
		return status;
	}

	public String getTelephone() {
		return telephone;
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

	public int getWtsStatus() {
		return wtsStatus;
	}

	public void setAjclStatus(int ajclStatus) {
		this.ajclStatus = ajclStatus;
	}

	public void setBailorCard(String bailorCard) {
		this.bailorCard = bailorCard;
	}

	public void setBailorDetail(String bailorDetail) {
		this.bailorDetail = bailorDetail;
	}

	public void setBailorName(String bailorName) {
		this.bailorName = bailorName;
	}

	public void setBailorType(int bailorType) {
		this.bailorType = bailorType;
	}

	public void setCaseCharge(String caseCharge) {
		this.caseCharge = caseCharge;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}

	public void setCaseNum(String caseNum) {
		this.caseNum = caseNum;
	}

	public void setCaseSuspect(String caseSuspect) {
		this.caseSuspect = caseSuspect;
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

	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}

	/**
	 * Keeps the given reference as it is; null is accepted and writeToParcel then writes it as a
	 * null list.
	 */
	public void setRelateFiles(List<FileModel> relateFiles) {
		this.relateFiles = relateFiles;
	}

	public void setReserveStatus(int reserveStatus) {
		this.reserveStatus = reserveStatus;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShStatus(int shStatus) {
		this.shStatus = shStatus;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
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

	public void setWtsStatus(int wtsStatus) {
		this.wtsStatus = wtsStatus;
	}

	/**
	 * Zero declares that the parcel carries no file descriptors, and no field here is one.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 34 values, in the same order and with the same types that the Parcel constructor
	 * reads. A new field has to go at the same position in both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(lawyerUserId);
		dest.writeString(lawyerRealName);
		dest.writeString(lawyerCard);
		dest.writeString(lawyerCert);
		dest.writeString(lawyerBelongFirm);
		dest.writeString(telephone);
		dest.writeString(sex);
		dest.writeString(caseNum);
		dest.writeString(caseName);
		dest.writeString(caseCharge);
		dest.writeString(caseSuspect);
		dest.writeString(bailorName);
		dest.writeString(bailorCard);
		dest.writeInt(bailorType);
		dest.writeString(bailorDetail);
		dest.writeInt(wtsStatus);
		dest.writeInt(shStatus);
		dest.writeInt(ajclStatus);
		dest.writeInt(status);
		dest.writeInt(reserveStatus);
		dest.writeString(reserveTime);
		dest.writeInt(previousRoleId);
		dest.writeString(previousRoleName);
		dest.writeInt(currentRoleId);
		dest.writeString(currentRoleName);
		dest.writeInt(processStatus);
		dest.writeLong(createTime);
		dest.writeInt(createUserId);
		dest.writeString(creator);
		dest.writeLong(updateTime);
		dest.writeInt(updateUserId);
		dest.writeString(updator);
		// Writes the list size and then each FileModel through its own writeToParcel, which is why
		// the reader needs FileModel.CREATOR.
		dest.writeTypedList(relateFiles);
	}
}
