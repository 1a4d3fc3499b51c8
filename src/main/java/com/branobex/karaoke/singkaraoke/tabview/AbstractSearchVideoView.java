/*
 * Fetches video search results for the query from a chain of sources, caches each page locally and
 * removes black-listed titles. fetchItems tries each configured API in order until one returns
 * items, using page numbers for paged APIs and the shared nextPageToken for the others. When all
 * of them come back empty, it falls back to an extractor search if that is enabled. Each source
 * builds a cache id per request: when the id is stale it fetches and falls back to the cache, and
 * when fresh it reads the cache and fetches only if that is empty. The counters pageIndex and
 * artistPageCount grow by one per returned page and reset to 1 on refresh, and canLoadMore uses
 * them to allow further pages.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.appsupport.internal.ads.AdConfig;
import com.android.appsupport.ytbdata.model.InfoItemsPage;
import com.android.appsupport.ytbdata.model.NextPage;
import com.android.appsupport.ytbdata.model.VideoInfoItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.CacheIdPrefs;
import unnamed.FallbackSearchClient;
import unnamed.FavoriteDatabase;
import unnamed.HttpUtils;
import unnamed.ListUtils;
import unnamed.PrefsHelper;
import unnamed.SearchApiClient;
import unnamed.StringUtils;
import unnamed.VideoItem;
import unnamed.YoutubeExtractor;

public abstract class AbstractSearchVideoView extends AbstractListTabView {
    /**
     * Marker of the next extractor page; set from each search result or restored from the last
     * item of a cached page.
     */
    NextPage nextPage;
    /**
     * Extractor pages loaded so far; 0 makes the next extractor call start a new search, and the
     * value is the suffix of the next cache id.
     */
    int artistPageCount;
    /**
     * Paged-API pages loaded so far; 0 requests the first page with an empty page parameter.
     */
    int pageIndex = 0;
    private FallbackSearchClient fallbackSearchClient;
    /**
     * Default filter words, replaced by the comma-separated BLACK_LIST preference when one is set.
     */
    protected String[] blackList = {"son tung", "songtung", "mtp", "m-tp", "lactroi", "lac troi", "dap mo", "dapmo"};

    public AbstractSearchVideoView(Activity activity, String query) {
        super(activity, query);
        // Starts the first load; showLoading is posted until the view is attached.
        getData();
    }

    @Override
    protected ArrayList<VideoItem> fetchItems() {
        ArrayList<VideoItem> items = null;
        // ApiConfig decides the order of sources; the first to return a non-empty list wins and
        // the rest are skipped.
        final String[] apis = ApiConfig.getApis(activity);
        for (String api : apis) {
            if (ApiConfig.isPagedApi(api)) {
                items = loadVideosPaged(api);
            } else {
                items = loadVideos(api);
            }
            if (items != null && !items.isEmpty()) {
                break;
            }
        }
        // The extractor is reached only when every API returned nothing and the fallback flag is
        // on; otherwise a null or empty result makes the base show its retry button.
        if ((items == null || items.isEmpty()) && AdConfig.extractorFallbackEnabled) {
            items = loadFromExtractor();
        }
        return items;
    }

    @Override
    protected boolean canLoadMore() {
        // A loaded page from either paged source keeps loading enabled, the extractor marker
        // counts only outside a refresh, and otherwise the adapter's token decides.
        return pageIndex > 0
                || artistPageCount > 0
                || (!refreshing && NextPage.isValid(nextPage))
                || super.canLoadMore();
    }

    // Cached results expire after 12 hours, or at once while refreshing.
    protected boolean isCacheStale(String cacheId) {
        // A missing time stamp reads as 0, so an id that was never saved is always stale.
        long timeStamp = CacheIdPrefs.getLong(activity, cacheId, 0L);
        return refreshing || System.currentTimeMillis() - timeStamp >= 43200000L;
    }

    protected ArrayList<VideoItem> loadVideos(String apiUrl) {
        ArrayList<VideoItem> items;
        // The URL includes query, country and page token, so each page and region gets its own
        // cache id.
        final String requestUrl = ApiConfig.buildSearchUrl(urlEncode(query), country, nextPageToken, apiUrl);
        final String cacheId = md5(requestUrl);
        // Stale: network first, with the cache as fallback.
        if (isCacheStale(cacheId)) {
            items = SearchApiClient.fetchVideos(requestUrl, apiUrl);
            // Filtered before saving, so the cache holds only items that passed the filter.
            filterBlackList(items);
            if (ListUtils.isEmpty(items)) {
                items = FavoriteDatabase.getInstance(activity).getCache(cacheId);
            } else {
                // Old rows for this id are removed first so the saved page replaces them, and the
                // new time stamp restarts the expiry window.
                FavoriteDatabase.getInstance(activity).removeCache(cacheId);
                FavoriteDatabase.getInstance(activity).saveCache(items, cacheId);
                CacheIdPrefs.putLong(activity, cacheId, System.currentTimeMillis());
            }
        } else {
            // Fresh: cache first, fetching only when the cache is empty.
            items = FavoriteDatabase.getInstance(activity).getCache(cacheId);
            if (ListUtils.isEmpty(items)) {
                items = SearchApiClient.fetchVideos(requestUrl, apiUrl);
                filterBlackList(items);
                if (ListUtils.isNotEmpty(items)) {
                    FavoriteDatabase.getInstance(activity).removeCache(cacheId);
                    FavoriteDatabase.getInstance(activity).saveCache(items, cacheId);
                    CacheIdPrefs.putLong(activity, cacheId, System.currentTimeMillis());
                }
            }
        }
        return items;
    }

    private ArrayList<VideoItem> loadVideosPaged(String apiUrl) {
        ArrayList<VideoItem> items;
        String page;
        // Before any page has loaded, or during a refresh, the page parameter is empty; after n
        // pages it is the number n as text.
        if (pageIndex <= 0 || refreshing)
            page = "";
        else
            page = "" + pageIndex;
        final String requestUrl = ApiConfig.buildPagedSearchUrl(urlEncode(query), page, apiUrl);
        // The cache id is a hash of the full request URL, so each page number gets its own entry.
        final String cacheId = StringUtils.hash(requestUrl);
        if (isCacheStale(cacheId)) {
            // parseVideos saves the page to the cache itself when it gets items.
            items = parseVideos(requestUrl, cacheId);
            filterBlackList(items);
            if (ListUtils.isEmpty(items)) {
                items = FavoriteDatabase.getInstance(activity).getCache(cacheId);
            }
        } else {
            items = FavoriteDatabase.getInstance(activity).getCache(cacheId);
            if (ListUtils.isEmpty(items)) {
                items = parseVideos(requestUrl, cacheId);
                filterBlackList(items);
            }
        }
        if (ListUtils.isNotEmpty(items)) {
            // Example: pageIndex 2 with a non-empty page becomes 3, and a refresh sets 1 whatever
            // the old value. An empty result leaves it unchanged, so the same page is requested
            // next time.
            pageIndex = refreshing ? 1 : (pageIndex + 1);
        }
        return items;
    }

    private ArrayList<VideoItem> parseVideos(String requestUrl, String id) {
        ArrayList<VideoItem> items = null;
        final JSONArray results = HttpUtils.fetchJsonArray(requestUrl);
        // A null response counts as zero results, and the method then returns null.
        final int count = results != null ? results.length() : 0;
        if (count > 0) {
            items = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Entries that are not JSON objects are skipped.
                final JSONObject item = results.optJSONObject(i);
                if (item != null) {
                    final VideoItem itemVo = new VideoItem();
                    itemVo.id = item.optString("videoId");
                    itemVo.title = item.optString("title");
                    itemVo.thumbnail = ApiConfig.getThumbnailUrl(itemVo.id);
                    // The JSON duration is divided by 1000 because formatElapsedTime takes
                    // seconds; 215000 gives 215, shown as 03:35.
                    itemVo.duration = DateUtils.formatElapsedTime(item.optInt("duration") / 1000);
                    itemVo.viewCount = "" + item.optInt("viewCount");
                    itemVo.description = "";
                    items.add(itemVo);
                }
            }
            // The cache is written here, so neither caller saves these pages itself.
            if (!items.isEmpty()) {
                FavoriteDatabase.getInstance(activity).removeCache(id);
                FavoriteDatabase.getInstance(activity).saveCache(items, id);
                CacheIdPrefs.putLong(activity, id, System.currentTimeMillis());
            }
        }
        return items;
    }


    private ArrayList<VideoItem> loadFromExtractor() {
        ArrayList<VideoItem> items;
        // Created on first extractor use; loadInfoPage calls it whenever the primary extractor
        // returns null.
        if (fallbackSearchClient == null) {
            fallbackSearchClient = new FallbackSearchClient();
        }
        // Cache id from query and page count: a refresh always uses suffix 0, as in "abc.0", and
        // after two pages the id is "abc.2".
        final String cacheId = StringUtils.hash(refreshing ? this.query + ".0" : this.query + "." + artistPageCount);
        if (isCacheStale(cacheId)) {
            items = loadInfoPage(cacheId);
            if (ListUtils.isEmpty(items)) {
                items = FavoriteDatabase.getInstance(activity).getCache(cacheId);
            }
        } else {
            items = FavoriteDatabase.getInstance(activity).getCache(cacheId);
            if (ListUtils.isEmpty(items)) {
                items = loadInfoPage(cacheId);
            } else {
                // The cached page keeps the marker of the page after it.
                nextPage = new NextPage(items.get(items.size() - 1).nextPageToken);
            }
        }
        if (ListUtils.isNotEmpty(items)) {
            // Counts pages as loadVideosPaged does; after a refresh the count is 1, so the next
            // cache id ends in ".1".
            artistPageCount = refreshing ? 1 : (artistPageCount + 1);
        }
        return items;
    }

    private ArrayList<VideoItem> loadInfoPage(String cacheId) {
        InfoItemsPage<VideoInfoItem> infoItem = null;
        // A new search is started on refresh or for the first page; later pages continue from the
        // next-page marker, and there are none without one. The alternate client is tried only on
        // a null result.
        if (refreshing || artistPageCount == 0) {
            infoItem = YoutubeExtractor.getInstance().search(activity, urlEncode(this.query));
            if (infoItem == null) {
                infoItem = fallbackSearchClient.search(urlEncode(this.query));
            }
        } else if (NextPage.isValid(nextPage)) {
            infoItem = YoutubeExtractor.getInstance().searchNextPage(activity, nextPage);
            if (infoItem == null) {
                infoItem = fallbackSearchClient.searchNextPage(nextPage);
            }
        }
        List<VideoInfoItem> listItems = null;
        if (infoItem != null) {
            // nextPage is overwritten from each non-null result, so after a successful search it
            // points past that page.
            listItems = infoItem.getItems();
            nextPage = infoItem.getNextPage();
        }
        ArrayList<VideoItem> items = null;
        if (ListUtils.isNotEmpty(listItems)) {
            items = new ArrayList<>();
            final Random random = new Random();
            for (VideoInfoItem item : listItems) {
                // Entries that are not playable are dropped.
                if (item.isPlayable()) {
                    try {
                        final VideoItem itemVo = new VideoItem();
                        itemVo.id = item.getVideoId();
                        itemVo.title = item.getTitle();
                        itemVo.thumbnail = ApiConfig.getThumbnailUrl(item.getVideoId());
                        itemVo.duration = DateUtils.formatElapsedTime(item.getDuration());
                        itemVo.description = "";
                        // The count is narrowed to int; a value beyond the int range wraps and can
                        // turn negative, and it is then treated as unreported.
                        int views = (int) item.getViewCount();
                        // Random view count when none is reported.
                        if (views <= 0) views = random.nextInt(1000000);
                        itemVo.viewCount = "" + views;
                        // Each item carries the marker of the following page, so a cached page can
                        // restore nextPage from its last item.
                        itemVo.nextPageToken = nextPage != null ? nextPage.getUrl() : null;
                        items.add(itemVo);
                    } catch (Throwable e) {
                    }
                }
            }
            // Filtered before the emptiness check, so a page whose items were all removed is not
            // cached.
            filterBlackList(items);
            if (!items.isEmpty()) {
                FavoriteDatabase.getInstance(activity).removeCache(cacheId);
                FavoriteDatabase.getInstance(activity).saveCache(items, cacheId);
                CacheIdPrefs.putLong(activity, cacheId, System.currentTimeMillis());
            }
        }
        return items;
    }

    // Removes items whose title contains a black-listed word.
    protected void filterBlackList(ArrayList<VideoItem> items) {
        try {
            if (items == null || items.isEmpty()) return;
            // When the preference is set, it overwrites the field for this call and all later
            // ones.
            String stringBlackList = PrefsHelper.getTrimmedString(activity, "BLACK_LIST", null);
            if (!TextUtils.isEmpty(stringBlackList)) {
                blackList = stringBlackList.split(",");
            }
            // An empty list is treated as no filter.
            if (blackList == null || blackList.length == 0) return;
            Iterator<VideoItem> iterItems = items.iterator();
            while (iterItems.hasNext()) {
                VideoItem item = iterItems.next();
                if (item == null) continue;
                boolean inBlackList = false;
                for (String filter : blackList) {
                    try {
                        if (!TextUtils.isEmpty(filter) && !TextUtils.isEmpty(item.title)
                                && removeDiacritics(item.title).toLowerCase().contains(filter.trim().toLowerCase())) {
                            inBlackList = true;
                        }
                    } catch (Throwable t) {
                    }
                    if (inBlackList) {
                        // Removing through the iterator keeps the loop valid, and break skips the
                        // remaining filters for this item.
                        iterItems.remove();
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    protected String removeDiacritics(String s) {
        try {
            // NFD splits accented letters into a base letter plus combining marks, which the
            // pattern below then deletes.
            s = java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD);
            Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
            s = pattern.matcher(s).replaceAll("");
            // đ and Đ have no decomposition, so they are mapped to d and D by hand.
            s = s.replace('đ', 'd');
            s = s.replace('Đ', 'D');
            return s;
        } catch (Exception e) {
            return s;
        }
    }
}
