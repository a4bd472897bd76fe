/*
 * Immutable description of a dialog that DialogHelper reads to lay out and wire its buttons.
 */
package net.syrorio.universalradio.model;

@SuppressWarnings("WeakerAccess")
public class DialogInfo {
    /**
     * DialogHelper compares this against strings such as dialog_type_rate. An unknown type makes
     * the yes button do nothing.
     */
    private String type;
    private String title;
    private String message;
    /**
     * A drawable resource id. Values below 1 hide the icon.
     */
    private int icon;
    /**
     * Controls whether back or outside touches can close the dialog.
     */
    private  boolean cancelable;

    public DialogInfo(String type, String title, String message, int icon, boolean cancelable) {
        this.type = type;
        this.title = title;
        this.message = message;
        this.icon = icon;
        this.cancelable = cancelable;
    }


    public boolean isCancelable() {
        return cancelable;
    }

    public String getMessage() {
        return message;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
