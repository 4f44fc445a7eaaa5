package net.dravelor.lixing.match.bean;

/**
 * Counts of the user's unfinished and finished matches, for the tab labels.
 */
public class MyMatchNumEvent {
    private int start_count;
    private int end_count;

    /**
     * Both counts are fixed once built, with no setters, so post a new event for new counts.
     */
    public MyMatchNumEvent(int start_count, int end_count) {
        this.start_count = start_count;
        this.end_count = end_count;
    }

    public int getStart_count() {
        return start_count;
    }

    public int getEnd_count() {
        return end_count;
    }
}
