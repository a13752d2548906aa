/*
 * Holds the data for one news item; CustomListAdapter reads its image URL and its service, jdate,
 * rotitr and titr texts to fill a list row. Values come in through one of the constructors or
 * through the setters, and any field that neither touches keeps Java's default, null for strings
 * and 0 for ints.
 */
package ir.meltelor.model;

public class News {
    private int id, priority, dateticks, visitcount;
    private String service, link, image, rotitr, titr,box, gdate, jdate, lead;

    public News() {
    }

    public News(int id, String service, String box, String link, String image, String rotitr, String titr, String lead, int visitcount, int priority, String gdate, String jdate, int dateticks) {
    }

    /**
     * Sets every field a full list row reads, plus visitcount and lead; fields not passed stay
     * null or 0.
     */
    public News(String image, String service, String jdate, String rotitr, String titr, int visitcount, String lead) {
        this.image = image;
        this.service = service;
        this.jdate = jdate;
        this.rotitr = rotitr;
        this.titr = titr;
        this.visitcount = visitcount;
        this.lead = lead;
    }

    /**
     * Text-only form: image, service and jdate stay null and visitcount stays 0 until their
     * setters are called.
     */
    public News(String rotitr, String titr, String lead) {
        this.rotitr = rotitr;
        this.titr = titr;
        this.lead = lead;
    }

    /**
     * Both adapters treat this value as an image URL and pass it to NetworkImageView.setImageUrl.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getJdate() {
        return jdate;
    }

    public void setJdate(String jdate) {
        this.jdate = jdate;
    }

    public String getRotitr() {
        return rotitr;
    }

    public void setRotitr(String rotitr) {
        this.rotitr = rotitr;
    }

    public String getTitr() {
        return titr;
    }

    public void setTitr(String titr) {
        this.titr = titr;
    }

    /**
     * Returns 0 unless the seven-argument constructor or setVisitcount supplied a value.
     */
    public int getVisitcount() {
        return visitcount;
    }

    public void setVisitcount(int visitcount) {
        this.visitcount = visitcount;
    }

    public String getLead() {
        return lead;
    }

    public void setLead(String lead) {
        this.lead = lead;
    }
}
