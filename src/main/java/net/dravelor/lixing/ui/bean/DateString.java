/*
 * Pairs two strings that are set only through the two-argument constructor, since the class has no
 * setters; the empty constructor leaves both null.
 */
package net.dravelor.lixing.ui.bean;

/**
 * One lesson: its date (yyyy-MM-dd) and time.
 */
public class DateString {
    private String name1;
    private String name2;

    public DateString() {
    }

    public DateString(String name1, String name2) {
        this.name1 = name1;
        this.name2 = name2;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }
}
