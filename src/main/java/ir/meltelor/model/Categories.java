package ir.meltelor.model;

/**
 * One news category as listed by the categories screen.
 */
public class Categories {
    /**
     * id has a setter but no getter in this class; only the title is read back.
     */
    private String id, title;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
