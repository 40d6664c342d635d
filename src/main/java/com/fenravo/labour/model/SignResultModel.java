/*
 * Holds one clock-in rule as seven strings with getters but no setters or constructor, so the
 * fields are filled by reflection, as a JSON parser such as Gson does. The times stay raw strings;
 * nothing here parses or checks them.
 */
package com.fenravo.labour.model;

/**
 * <p>描述：打卡规则（三个打卡时间段和打卡地点）</p>
 */
public class SignResultModel {
    private String beginClockDateStart;
    private String beginClockDate;
    private String confirmBeginDate;
    private String confirmEndDate;
    private String endClockDate;
    private String endClockDateEnd;
    private String address;

    public String getBeginClockDateStart() {
        return beginClockDateStart;
    }

    public String getBeginClockDate() {
        return beginClockDate;
    }

    public String getConfirmBeginDate() {
        return confirmBeginDate;
    }

    public String getConfirmEndDate() {
        return confirmEndDate;
    }

    public String getEndClockDate() {
        return endClockDate;
    }

    public String getEndClockDateEnd() {
        return endClockDateEnd;
    }

    public String getAddress() {
        return address;
    }
}
