package model;

/**
 * One saved video of the creations list, read from the media index.
 */
public class VideoItem {
    // Length in milliseconds, as the media index stores it
    public long duration;
    public String path;
    public String title;
}
