/*
 * Carries one day's check-in state as two boolean flags plus a list of earlier SignInfo records.
 * The flags start as false and the list as null until set, so unset data reads as no duty and not
 * yet signed.
 */
package com.veldafen.data;

import java.util.List;

public class SignDayInfo {
    private boolean dutyFlag; // 是否有见证律师看班标志：true-有，false-没有
    private boolean signFlag; // 是否已打卡标志：true-已打卡，false-未打卡
    private List<SignInfo> signList; // 历史打卡信息

    public List<SignInfo> getSignList() {
        return signList;
    }

    public boolean isDutyFlag() {
        return dutyFlag;
    }

    public boolean isSignFlag() {
        return signFlag;
    }

    public void setDutyFlag(boolean dutyFlag) {
        this.dutyFlag = dutyFlag;
    }

    public void setSignFlag(boolean signFlag) {
        this.signFlag = signFlag;
    }

    public void setSignList(List<SignInfo> signList) {
        this.signList = signList;
    }
}
