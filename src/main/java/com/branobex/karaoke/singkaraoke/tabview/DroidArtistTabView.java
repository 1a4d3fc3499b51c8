/*
 * Lists artists read from a bundled JSON asset and opens a search for the tapped artist's name.
 * fetchItems picks the asset file and icon folder by regionIndex and builds one item per array
 * entry. renderItems shows the items in the same recycler layout the video lists use, with the
 * swipe gesture disabled. A tap starts the search activity with the artist title as its text.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.branobex.karaoke.singkaraoke.R;
import com.branobex.karaoke.singkaraoke.activity.DroidSearchActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ArtistItem;
import unnamed.ArtistListAdapter;
import unnamed.ItemAdapter;

@Deprecated
public class DroidArtistTabView extends AbstractTabView<ArtistItem> implements ItemAdapter.OnItemClickListener {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ArtistListAdapter adapter;
    /**
     * 1 selects the second data file and icon folder; any other value, including the default 0,
     * selects the first.
     */
    private int regionIndex;

    @Override
    protected ArrayList<ArtistItem> fetchItems() {
        ArrayList<ArtistItem> items = new ArrayList<>();
        try {
            String jsonFile = regionIndex == 1 ? "data_aumy.txt" : "data_vi.txt";
            String path = regionIndex == 1 ? "img/aumy/" : "img/viet/";
            // Opened with buffered access because the whole file is read at once below.
            InputStream inputStream = activity.getAssets().open("data/" + jsonFile, AssetManager.ACCESS_BUFFER);
            Scanner scanner = new Scanner(inputStream, "UTF-8");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one string.
            String data = scanner.useDelimiter("\\A").next();
            JSONArray arrData = new JSONArray(data);
            for (int i = 0; i < arrData.length(); i++) {
                JSONObject objData = arrData.getJSONObject(i);
                ArtistItem artist = new ArtistItem();
                // Missing fields become empty strings, so an item without an icon gets the folder
                // path alone.
                artist.title = objData.optString("title", "");
                artist.icon = "assets://" + path + objData.optString("icon", "");
                items.add(artist);
            }
            scanner.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected void renderItems(final ArrayList<ArtistItem> items) {
        super.renderItems(items);
        View vgRecyclerView = activity.getLayoutInflater().inflate(R.layout.layout_recycleview,
                DroidArtistTabView.this, false);
        layoutManager = new LinearLayoutManager(activity);
        refreshLayout = (SwipeRefreshLayout) vgRecyclerView.findViewById(R.id.swipeRefreshLayout);
        // This view sets no refresh listener, so the swipe gesture is turned off.
        refreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) vgRecyclerView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new ArtistListAdapter(activity, items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        setGravity(Gravity.TOP);
        addView(vgRecyclerView);
    }

    @Override
    public void onItemClick(View v, int position) {
        Intent searchActivity = new Intent(activity, DroidSearchActivity.class);
        // The tapped artist's title becomes the search text passed to the search screen.
        searchActivity.putExtra(Intent.EXTRA_TEXT, ((ArtistItem) adapter.getItem(position)).title);
        activity.startActivityForResult(searchActivity, 10);
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    protected DroidArtistTabView() {
        super(null);
    }
}
