package net.dravelor.lixing.ui.bean.event;

/**
 * The chosen lesson frequency; for the custom mode num holds the weekdays, e.g. "1;3;5".
 */
public class SelectSkplEvent {
    private String name;
    private String num;

    /**
     * Fixed modes pass the name only, so num stays null.
     */
    public SelectSkplEvent(String name) {
        this.name = name;
    }

    /**
     * The custom mode joins the weekday numbers with ';' (7 = Sunday), e.g. "1;3;5".
     */
    public SelectSkplEvent(String name, String num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
