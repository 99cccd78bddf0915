package model;

/**
 * One image of the media index as the gallery screens use it: its file path, the display name of
 * the bucket (folder) it lies in, and how many times it is currently selected.
 */
public class ImageItem {
    public String imagePath;
    public String imageName;
    public int selectionCount;
}
