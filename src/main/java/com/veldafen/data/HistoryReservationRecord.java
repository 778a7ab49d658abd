/*
 * Holds one past reservation entry: the case and lawyer it concerns, the reserved time and period,
 * whether it was received and with which code, and audit fields. It is a plain bean with getters,
 * setters and a toString that prints every field. Unlike the Parcelable classes beside it, it
 * implements no Parcelable or Serializable interface. The public int constants name the values
 * that isReceive and the reservation period are documented to take.
 */
package com.veldafen.data;

public class HistoryReservationRecord {
    /**
     * These are the values for isReceive, but setIsReceive accepts any int, so nothing here
     * enforces that only these two occur.
     */
    public static final int RECEIVE_STATUS_TRUE = 1;//接收成功
    public static final int RECEIVE_STATUS_FALSE = 0;//接收失败
    /**
     * These period codes are ints, whereas reserveType is a String, so a comparison needs a
     * conversion; for example, String.valueOf(RESERVE_PERIOD_MORNING) gives "1".
     */
    public static final int RESERVE_PERIOD_MORNING = 1;//预约上午
    public static final int RESERVE_PERIOD_AFTERNOON = 2;//预约下午

    private int id;
    private String caseName;
    private String lawyerRealName;
    private int lawyerId;
    /**
     * reserveTime is stored as a long but reserveLimitTime as an int, so the int setter can never
     * carry a full long timestamp into the limit.
     */
    private long reserveTime;// 预约开始时间
    private int reserveLimitTime;// 预约截至时间

    private String receiveCode;//受理回执代码
    private int isReceive;//接收状态 1接收成功 0 接收失败
    private long receiveTime;//接收时间
    private String reserveType;//预约类型（上、下午）
    private String caseNum;//案件编号
    private String caseCharge;//案件指控
    private String caseSuspect;//案件嫌疑人

    private int defendId;//预约申请书
    private long createTime;
    private String creator;
    private int createUserId;

    private long updateTime;
    private String updator;
    private int updateUserId;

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

    public int getDefendId() {
        return defendId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the raw int rather than a boolean. Test it against RECEIVE_STATUS_TRUE, since values
     * other than 0 and 1 can be stored.
     */
    public int getIsReceive() {
        return isReceive;
    }

    public int getLawyerId() {
        return lawyerId;
    }

    public String getLawyerRealName() {
        return lawyerRealName;
    }

    public String getReceiveCode() {
        return receiveCode;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public int getReserveLimitTime() {
        return reserveLimitTime;
    }

    public long getReserveTime() {
        return reserveTime;
    }

    public String getReserveType() {
        return reserveType;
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

    public void setDefendId(int defendId) {
        this.defendId = defendId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public void setLawyerId(int lawyerId) {
        this.lawyerId = lawyerId;
    }

    public void setLawyerRealName(String lawyerRealName) {
        this.lawyerRealName = lawyerRealName;
    }

    public void setReceiveCode(String receiveCode) {
        this.receiveCode = receiveCode;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * No check ties the limit to reserveTime; any int is kept as given.
     */
    public void setReserveLimitTime(int reserveLimitTime) {
        this.reserveLimitTime = reserveLimitTime;
    }

    public void setReserveTime(long reserveTime) {
        this.reserveTime = reserveTime;
    }

    public void setReserveType(String reserveType) {
        this.reserveType = reserveType;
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
     * Builds a one-line dump of all twenty fields. Strings are wrapped in single quotes and
     * numbers are not, and a null String prints as 'null'. For example, id 5 with no case name
     * gives HistoryReservationRecord{id=5, caseName='null', ...}.
     */
    @Override
    public String toString() {
        return "HistoryReservationRecord{" +
                "id=" + id +
                ", caseName='" + caseName + '\'' +
                ", lawyerRealName='" + lawyerRealName + '\'' +
                ", lawyerId=" + lawyerId +
                ", reserveTime=" + reserveTime +
                ", reserveLimitTime=" + reserveLimitTime +
                ", receiveCode='" + receiveCode + '\'' +
                ", isReceive=" + isReceive +
                ", receiveTime=" + receiveTime +
                ", reserveType='" + reserveType + '\'' +
                ", caseNum='" + caseNum + '\'' +
                ", caseCharge='" + caseCharge + '\'' +
                ", caseSuspect='" + caseSuspect + '\'' +
                ", defendId=" + defendId +
                ", createTime=" + createTime +
                ", creator='" + creator + '\'' +
                ", createUserId=" + createUserId +
                ", updateTime=" + updateTime +
                ", updator='" + updator + '\'' +
                ", updateUserId=" + updateUserId +
                '}';
    }
}
