package app.model2;

/**
 * A row of icon and label.
 */
public class NavItem {

    private String label;
    private int icon;

    public NavItem(String label, int icon) {
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() { return label; }

    public int getIcon() { return icon; }
}
