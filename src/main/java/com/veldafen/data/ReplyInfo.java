/*
 * Carries one reply's type, creator, text and time through getters only; no code here assigns the
 * fields, so absent values stay null or 0.
 */
package com.veldafen.data;

/**
 * One record of a feedback conversation. type 1 is written by the lawyer, any other value is an
 * official reply. createTime is in milliseconds.
 */
public class ReplyInfo {
    private int type;
    private String creator;
    private String content;
    private long createTime;

    public int getType() {
        return type;
    }

    public String getCreator() {
        return creator;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
