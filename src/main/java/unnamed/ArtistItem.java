package unnamed;

/** An artist of the artist tab: a name and an icon URI. */
public class ArtistItem {
    public String title;
    /**
     * Holds the URI as text; null until it is set.
     */
    public String icon;
}
