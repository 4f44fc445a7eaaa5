package net.dravelor.lixing.ui.util.citypick;

/**
 * The city found by location, shown at the top of the picker.
 */
public class LocatedCity extends City {

    private final String province;

    public LocatedCity(String name, String province, String code) {
        super(name, code);
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    /** The code of the picker's city with this name, or "" when the picker has no such city. */
    public static String codeOf(String cityName) {
        // Exact match against the picker's names, which all end in 市. A name without that suffix
        // is not found.
        for (City city : CityPickerDialogFragment.getCities()) {
            if (city.getName().equals(cityName)) {
                return city.getCode();
            }
        }
        return "";
    }
}
