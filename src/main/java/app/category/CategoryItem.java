package app.category;

/**
 * One template of a category feed, with the feed entry's values as read.
 */
public final class CategoryItem {
    public String showImage;
    public String filterZip;
    public String videoLink;
    public String photoNumber;
    public String size;
    public String song;
    public String artist;
    public String album;
    public String creditBy;
    public String uploadBy;
    public String description;
}
