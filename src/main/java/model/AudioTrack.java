package model;

/**
 * An audio file chosen for the video being made; path is the file's absolute path.
 */
public class AudioTrack {
    public String path;
}
