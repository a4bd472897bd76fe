package net.syrorio.universalradio.model;

/**
 * One entry of the option row. OptionsAdapter shows title and icon, and the key decides what a tap
 * does with value. The fourth constructor argument is read by no screen and is not kept.
 */
@SuppressWarnings("WeakerAccess")
public class OptionItem {
    private String title;
    private String key;
    private String value;
    private int iconRes;

    public OptionItem(String title, String key, String value, String unused, int iconRes) {
        this.title = title;
        this.key = key;
        this.value = value;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
