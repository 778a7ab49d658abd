/*
 * Holds one published notice: title, type, summary, send time, a publish status, either inline
 * content or a web link chosen by contentType, and audit fields. It is a plain bean with getters,
 * setters and a toString listing every field, and unlike several classes beside it, it is not
 * Parcelable.
 */
package com.veldafen.data;

public class NoticeInfo {

    /**
     * Both codes are Strings, matching the String contentType, so compare with equals; for
     * example, CONTENT_TYPE_URL.equals(info.getContentType()) is true when the notice is a link.
     */
    public static final String CONTENT_TYPE_CONTENT = "0";//信息
    public static final String CONTENT_TYPE_URL = "1";//链接
    private int id;
    private String title;//信息标题
    private String infType;// 信息类型
    private String summary;// 摘要 内容
    private long sendTime;//发送时间， 发布时间
    private int createUserId;
    private long createTime;
    private int updateUserId;
    private long updateTime;
    private String creator;// 创建人
    private String updator;//修改人
    private int status;//状态 1：发布  0：未发布 2:草稿 3：删除又恢复
    private String remark;//备注
    private String contentType;// 类型分为  信息:0  链接:1
    /**
     * No code here clears webUrl when contentType is "0", so both content and a link may be set
     * together.
     */
    private String webUrl;// 链接

    public String getContentType() {
        return contentType;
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

    public int getId() {
        return id;
    }

    public String getInfType() {
        return infType;
    }

    public String getRemark() {
        return remark;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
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

    public String getWebUrl() {
        return webUrl;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setInfType(String infType) {
        this.infType = infType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * sendTime is a long set as given; no conversion or formatting happens in this class.
     */
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Any int is stored; the four codes in the field comment are not checked.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * Prints all fifteen fields in declaration order. Strings are single-quoted and a null one
     * prints as 'null', while ints and long times print as raw numbers, for example sendTime=0
     * when unset.
     */
    @Override
    public String toString() {
        return "NoticeInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", infType='" + infType + '\'' +
                ", summary='" + summary + '\'' +
                ", sendTime=" + sendTime +
                ", createUserId=" + createUserId +
                ", createTime=" + createTime +
                ", updateUserId=" + updateUserId +
                ", updateTime=" + updateTime +
                ", creator='" + creator + '\'' +
                ", updator='" + updator + '\'' +
                ", status=" + status +
                ", remark='" + remark + '\'' +
                ", contentType='" + contentType + '\'' +
                ", webUrl='" + webUrl + '\'' +
                '}';
    }
}
