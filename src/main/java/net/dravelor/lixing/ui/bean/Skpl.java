/*
 * Holds one entry of the lesson frequency picker: a label, a number and a check flag that marks it
 * as chosen.
 */
package net.dravelor.lixing.ui.bean;

/**
 * A repeat mode or a weekday (num 7 = Sunday, 1-6 = Monday-Saturday) in the lesson frequency
 * picker.
 */
public class Skpl {
    private String name;
    private int num;
    private boolean check;

    public Skpl() {
    }

    /**
     * Sets only the label, so num stays 0, which is none of the weekday numbers 1 to 7.
     */
    public Skpl(String name) {
        this.name = name;
    }

    public Skpl(String name, int num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Every constructor leaves this false; only setCheck turns an entry on.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
