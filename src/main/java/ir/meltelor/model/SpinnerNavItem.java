package ir.meltelor.model;

/**
 * One entry of the action bar's list navigation.
 */
public class SpinnerNavItem {
    /**
     * Held unshaped; TitleNavigationAdapter shapes it when the row is drawn.
     */
    private String title;

    public SpinnerNavItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
