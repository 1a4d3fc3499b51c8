/*
 * Fetches video results for a search query, trying each configured API id in turn and, if all of
 * them return nothing and AdConfig allows it, a paged playlist lookup. Every path uses a cache
 * key: a hash of the request URL, or of the query plus a page number. isCacheStale decides whether
 * the network or the FavoriteDatabase copy is tried first. A non-empty network result replaces
 * that cache entry and stamps its time in CacheIdPrefs. Paging state comes from the inherited
 * fields: pageIndex and artistPageCount count pages, nextPage holds the continuation, and
 * refreshing restarts at the first page.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import android.app.Activity;
import android.text.format.DateUtils;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.ytbdata.model.InfoItemsPage;
import com.android.appsupport.ytbdata.model.NextPage;
import com.android.appsupport.ytbdata.model.VideoInfoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CacheIdPrefs;
import unnamed.ListUtils;
import unnamed.FavoriteDatabase;
import unnamed.HttpUtils;
import unnamed.StringUtils;
import unnamed.FallbackSearchClient;
import unnamed.YoutubeExtractor;
import unnamed.ApiConfig;
import unnamed.VideoItem;
import unnamed.SearchApiClient;

public class DroidPlayListView extends AbstractSearchVideoView {

    /**
     * Created lazily by loadMore and used by loadInfoItemsPage only when the extractor returns
     * null for a page.
     */
    private FallbackSearchClient fetcher;

    public DroidPlayListView(Activity activity, String query) {
        super(activity, query);
    }

    @Override
    protected ArrayList<VideoItem> fetchItems() {
        ArrayList<VideoItem> result = null;
        // Ids are tried in ApiConfig order. If all of them fail, result is whatever the last id
        // returned, which may be null or an empty list.
        for (String id : ApiConfig.getApis(activity)) {
            if (ApiConfig.isPagedApi(id)) {
                result = loadInfoPage(id);
            } else {
                result = loadVideosPaged(id);
            }
            if (result != null && !result.isEmpty()) {
                break;
            }
        }
        // The paged fallback runs only when AdConfig.extractorFallbackEnabled is set and every term
        // came back null or empty.
        if ((result == null || result.isEmpty()) && AdConfig.extractorFallbackEnabled) {
            result = loadMore();
        }
        return result;
    }

    private ArrayList<VideoItem> loadVideosPaged(String id) {
        // The key hashes the whole URL, so each query, country, token and id combination has its
        // own cache entry.
        String url = ApiConfig.buildSearchUrl(query, country, nextPageToken, id);
        String md5 = StringUtils.hash(url);
        ArrayList<VideoItem> videos = null;
        if (isCacheStale(md5)) {
            videos = SearchApiClient.fetchVideos(url, id);
            // An empty or failed parse falls back to the stored copy.
            if (ListUtils.isEmpty(videos)) {
                videos = FavoriteDatabase.getInstance(activity).getCache(md5);
            } else {
                FavoriteDatabase.getInstance(activity).removeCache(md5);
                FavoriteDatabase.getInstance(activity).saveCache(videos, md5);
                CacheIdPrefs.putLong(activity, md5, System.currentTimeMillis());
            }
        } else {
            videos = FavoriteDatabase.getInstance(activity).getCache(md5);
            // Only an empty cached list triggers a network fetch here; a null from the cache is
            // returned as it is.
            if (videos != null && videos.isEmpty()) {
                videos = SearchApiClient.fetchVideos(url, id);
                if (videos != null && !videos.isEmpty()) {
                    FavoriteDatabase.getInstance(activity).removeCache(md5);
                    FavoriteDatabase.getInstance(activity).saveCache(videos, md5);
                    CacheIdPrefs.putLong(activity, md5, System.currentTimeMillis());
                }
            }
        }
        return videos;
    }

    private ArrayList<VideoItem> loadInfoPage(String id) {
        String extraParam = "";
        // A refresh or the first call sends an empty page parameter; otherwise the current count
        // is sent, for example pageIndex 2 sends "2".
        if ((pageIndex > 0 && !refreshing)) {
            extraParam = pageIndex + "";
        }
        String url = ApiConfig.buildSearchUrl(query, country, extraParam, id);
        String md5 = StringUtils.hash(url);
        ArrayList<VideoItem> videos = null;
        if (isCacheStale(md5)) {
            videos = parseVideos(url, md5);
            if (ListUtils.isEmpty(videos)) {
                videos = FavoriteDatabase.getInstance(activity).getCache(md5);
            }
        } else {
            videos = FavoriteDatabase.getInstance(activity).getCache(md5);
            if (ListUtils.isEmpty(videos)) {
                videos = parseVideos(url, md5);
            }
        }
        if (ListUtils.isNotEmpty(videos)) {
            // After a non-empty page a normal load advances the count (2 becomes 3), while a
            // refresh sets it to 1 so the next load continues after the first page.
            pageIndex = !refreshing ? (pageIndex + 1) : 1;
        }
        return videos;
    }

    /**
     * Returns null, not an empty list, when the JSON array is missing or has no entries. Entries
     * that are not objects are skipped, and missing fields become "" or 0 through optString and
     * optInt.
     */
    private ArrayList<VideoItem> parseVideos(String url, String md5) {
        JSONArray videoArr = HttpUtils.fetchJsonArray(url);
        ArrayList<VideoItem> videos = null;
        int length = videoArr != null ? videoArr.length() : 0;
        if (length > 0) {
            videos = new ArrayList<VideoItem>();
            for (int i = 0; i < length; i++) {
                JSONObject video = videoArr.optJSONObject(i);
                if (video != null) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.id = video.optString("videoId");
                    videoItem.title = video.optString("title");
                    videoItem.thumbnail = ApiConfig.getThumbnailUrl(videoItem.id);
                    // The duration is read as milliseconds: 215000 becomes 215 seconds, which
                    // formats as "03:35".
                    videoItem.duration = DateUtils.formatElapsedTime(video.optInt("duration") / 1000);
                    videoItem.viewCount = video.optInt("viewCount") + "";
                    videoItem.author = "";
                    videos.add(videoItem);
                }
            }
            // The cache is rewritten only when at least one entry was parsed, so a bad response
            // never wipes a stored page.
            if (!videos.isEmpty()) {
                FavoriteDatabase.getInstance(activity).removeCache(md5);
                FavoriteDatabase.getInstance(activity).saveCache(videos, md5);
                CacheIdPrefs.putLong(activity, md5, System.currentTimeMillis());
            }
        }
        return videos;
    }

    private ArrayList<VideoItem> loadMore() {
        if (fetcher == null) {
            fetcher = new FallbackSearchClient();
        }
        // The key is the query plus a page suffix, for example "pop.0" on refresh or "pop.2" for
        // the third page, hashed the same way as URLs.
        String md5 = StringUtils.hash(refreshing ? query + ".0" : query + "." + artistPageCount);
        ArrayList<VideoItem> videos = null;
        if (isCacheStale(md5)) {
            videos = loadInfoItemsPage(md5);
            if (ListUtils.isEmpty(videos)) {
                videos = FavoriteDatabase.getInstance(activity).getCache(md5);
            }
        } else {
            videos = FavoriteDatabase.getInstance(activity).getCache(md5);
            if (ListUtils.isEmpty(videos)) {
                videos = loadInfoItemsPage(md5);
            } else {
                // The cached page keeps the marker of the page after it.
                nextPage = new NextPage(videos.get(videos.size() - 1).nextPageToken);
            }
        }
        if (ListUtils.isNotEmpty(videos)) {
            // Same counting as pageIndex: a normal load advances it, and a refresh sets it to 1.
            artistPageCount = !refreshing ? (artistPageCount + 1) : 1;
        }
        return videos;
    }

    private ArrayList<VideoItem> loadInfoItemsPage(String md5) {
        InfoItemsPage<VideoInfoItem> pages = null;
        List<VideoInfoItem> videoInfoItems = null;
        ArrayList<VideoItem> result = null;
        // A refresh, or the first page, starts from the first page. Otherwise the stored nextPage
        // is continued, and there are none without a valid one.
        if (refreshing || artistPageCount == 0) {
            // Load first page
            pages = YoutubeExtractor.getInstance().getPlaylist(activity, query);
            if (pages == null) {
                // The fallback client is tried for the first page only when the extractor gave no
                // page at all.
                pages = fetcher.search(query);
            }
        } else if (NextPage.isValid(nextPage)) {
            // Load next page
            pages = YoutubeExtractor.getInstance().getNextPlaylistPage(activity, nextPage);
            if (pages == null) {
                pages = fetcher.searchNextPage(nextPage);
            }
        }
        if (pages != null) {
            videoInfoItems = pages.getItems();
            // nextPage is overwritten by whichever source answered, so the following call
            // continues from that source's page.
            nextPage = pages.getNextPage();
        }
        if (ListUtils.isNotEmpty(videoInfoItems)) {
            result = new ArrayList<VideoItem>();
            Random rand = new Random();
            for (VideoInfoItem video : videoInfoItems) {
                // Non-playable entries are dropped, so a page can yield fewer items than it
                // listed.
                if (!video.isPlayable()) {
                    continue;
                }
                try {
                    VideoItem videoItem = new VideoItem();
                    videoItem.id = video.getVideoId();
                    videoItem.title = video.getTitle();
                    videoItem.thumbnail = ApiConfig.getThumbnailUrl(video.getVideoId());
                    videoItem.duration = DateUtils.formatElapsedTime(video.getDuration());
                    videoItem.author = "";
                    int viewCount = (int) video.getViewCount();
                    // A missing or non-positive count, including a long that wraps negative in the
                    // int cast, is replaced by a random value from 0 to 999999.
                    if (viewCount <= 0) {
                        viewCount = rand.nextInt(1000000);
                    }
                    videoItem.viewCount = viewCount + "";
                    // Each item carries the next-page URL, which lets loadMore rebuild nextPage
                    // from the last item of a cached page.
                    videoItem.nextPageToken = nextPage != null ? nextPage.getUrl() : null;
                    result.add(videoItem);
                } catch (Throwable thr) {
                }
            }
            if (!result.isEmpty()) {
                FavoriteDatabase.getInstance(activity).removeCache(md5);
                FavoriteDatabase.getInstance(activity).saveCache(result, md5);
                CacheIdPrefs.putLong(activity, md5, System.currentTimeMillis());
            }
        }
        return result;
    }
}
