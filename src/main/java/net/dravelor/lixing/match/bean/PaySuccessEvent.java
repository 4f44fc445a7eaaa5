package net.dravelor.lixing.match.bean;

/**
 * Posted after a successful payment; type is the pay dialog's flag (0 team, 1 league, 2 user).
 */
public class PaySuccessEvent {
    private int type;

    public PaySuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * type stays mutable after posting, so a receiver reads whatever value was last set.
     */
    public void setType(int type) {
        this.type = type;
    }
}
