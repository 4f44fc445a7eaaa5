/*
 * Holds one selectable row of a bottom list dialog: an int id, a display name and a check flag
 * that marks whether the row is chosen.
 */
package net.dravelor.lixing.ui.bean;

/**
 * One choice in a bottom list dialog; id -1 stands for "any".
 */
public class BottomBean {
    private int id;
    private String name;
    private boolean check;

    /**
     * The empty constructor leaves id at 0, name null and check false, so a caller must set each
     * one it needs.
     */
    public BottomBean() {
    }

    public BottomBean(int id, String name, boolean check) {
        this.id = id;
        this.name = name;
        this.check = check;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
