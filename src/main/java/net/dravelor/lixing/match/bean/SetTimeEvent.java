package net.dravelor.lixing.match.bean;

import java.util.Date;

/**
 * Posted when a match's start time was saved.
 */
public class SetTimeEvent {
    private Date time;

    /**
     * The Date is kept by reference, so changing it later also changes this event.
     */
    public SetTimeEvent(Date time) {
        this.time = time;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
