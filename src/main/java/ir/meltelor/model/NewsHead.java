package ir.meltelor.model;

/**
 * Holds one headline item; HeadNewsAdapter reads only its image URL, rotitr and titr. It carries
 * the same fields and accessors as News, filled either by a constructor or by setters, and any
 * field left unset keeps Java's default of null or 0.
 */
public class NewsHead {
    private int id, priority, dateticks ,visitcount;
    private String service , link, image, rotitr, titr,box, gdate, jdate, lead;

    public NewsHead() {
    }

    /**
     * Fills every field that has an accessor; the remaining fields stay at their defaults.
     */
    public NewsHead(String image, String service, String jdate, String rotitr, String titr, int visitcount, String lead) {
        this.image = image;
        this.service = service;
        this.jdate = jdate;
        this.rotitr = rotitr;
        this.titr = titr;
        this.visitcount = visitcount;
        this.lead = lead;
    }

    /**
     * Text-only form: image stays null, so HeadNewsAdapter would pass a null URL to its thumbnail
     * unless setImage is called first.
     */
    public NewsHead(String rotitr, String titr, String lead) {
        this.rotitr = rotitr;
        this.titr = titr;
        this.lead = lead;
    }

    /**
     * Passed by HeadNewsAdapter to NetworkImageView.setImageUrl as the row's image address.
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
     * Returns 0 unless visitcount was given to the seven-argument constructor or to setVisitcount.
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
