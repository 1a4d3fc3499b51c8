package com.android.appsupport.ytbdata.model;

import java.util.List;

/** One page of extracted items, and where the next page is. */
public class InfoItemsPage<T> {
    private final List<T> items;
    private final NextPage nextPage;

    /**
     * nextPage may be null; test it with NextPage.isValid before reading on.
     */
    public InfoItemsPage(List<T> items, NextPage nextPage) {
        this.items = items;
        this.nextPage = nextPage;
    }

    public List<T> getItems() {
        return items;
    }

    public NextPage getNextPage() {
        return nextPage;
    }
}
