/*
 * Abstract source that is given a page URL and returns one page of items.
 */
package unnamed;

import com.android.appsupport.ytbdata.model.InfoItemsPage;

abstract class ItemsPageSource {
    String url;

    protected abstract void setUrl(String pageUrl);
    protected abstract InfoItemsPage<?> getItemsPage();
}
