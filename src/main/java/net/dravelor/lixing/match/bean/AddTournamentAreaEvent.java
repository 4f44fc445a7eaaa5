package net.dravelor.lixing.match.bean;

/**
 * Posted when a league area or its schedule changed; type is the area type when one was added.
 */
public class AddTournamentAreaEvent {
    /**
     * Stays 0 when built with the empty constructor, for changes where no area was added.
     */
    private int type;

    public AddTournamentAreaEvent() {
    }

    public AddTournamentAreaEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
