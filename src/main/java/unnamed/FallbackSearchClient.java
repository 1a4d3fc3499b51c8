package unnamed;

import com.android.appsupport.ytbdata.model.InfoItemsPage;
import com.android.appsupport.ytbdata.model.NextPage;
import com.android.appsupport.ytbdata.model.VideoInfoItem;

/**
 * The second extractor server (ApiConstants.FALLBACK_URL), read in the extractor's page format,
 * for when the first answers nothing.
 */
public class FallbackSearchClient {
    public InfoItemsPage<VideoInfoItem> search(String query) {
        // The query is added to the path exactly as passed in.
        return YoutubeExtractor.readPage(ApiConstants.FALLBACK_URL, "search?q=" + query);
    }

    public InfoItemsPage<VideoInfoItem> searchNextPage(NextPage nextPage) {
        // The next page's URL is used whole, so no path is added.
        return YoutubeExtractor.readPage(nextPage.getUrl(), "");
    }
}
