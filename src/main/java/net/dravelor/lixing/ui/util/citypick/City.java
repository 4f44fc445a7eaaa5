package net.dravelor.lixing.ui.util.citypick;

/**
 * A city of the picker: display name and area code.
 */
public class City {

    /**
     * Name and code are set once, in the constructor.
     */
    private final String name;
    private final String code;

    public City(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
