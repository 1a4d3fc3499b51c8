package unnamed;

/**
 * A tab of the main screen. Type 0 is the favourites tab, 3 a playlist (id is the playlist id),
 * and 1 a search (id is the query).
 */
public class TabItem {
    public String id;
    public String title;
    /**
     * 0, 1 or 3 as the class describes; written first in the text form.
     */
    public int type;
}
