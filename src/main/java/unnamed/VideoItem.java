package unnamed;

/** A video in a list: its id, thumbnail URL and the texts a row shows. */
public class VideoItem {
    public String id;
    public String thumbnail;
    public String title;
    /**
     * Already formatted text, not a number.
     */
    public String duration;
    public String viewCount;
    public String description;
    public String author;
    /** On each video of a page from a token-paged API: the token of the next page. */
    public String nextPageToken;
}
