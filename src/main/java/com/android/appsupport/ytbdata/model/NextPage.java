package com.android.appsupport.ytbdata.model;

/** Where the page after an extractor page is read from. */
public class NextPage {
    private final String url;

    public NextPage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** True when there is a next page to read. */
    public static boolean isValid(NextPage nextPage) {
        // A null holder, a null URL and an empty URL all mean this was the last page.
        return nextPage != null && nextPage.url != null && !nextPage.url.isEmpty();
    }
}
