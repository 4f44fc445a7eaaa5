package net.dravelor.lixing.ui.bean;

/**
 * Posted when a push message arrived; type is the message's category.
 */
public class ReceverEvent {
    private int type;

    /**
     * The category is kept as received; nothing checks its range here.
     */
    public ReceverEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
