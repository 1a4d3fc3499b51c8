/*
 * Holds the item list inherited from ItemAdapter and maps each item to one of two row layouts by
 * whether it implements ViewBinder. The single-item mutators notify the exact position changed.
 * addItems and clearItems leave notifying to the caller when notify is false. Favourite state is
 * read from FavoriteDatabase at bind time and flipped by the star, which then broadcasts within
 * the app's own package.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Rows of videos: the thumbnail (a placeholder until it loads), title, duration and views, and a
 * star that adds the video to the favourites or removes it. Items that are ViewBinders are drawn
 * as the "loading more" row.
 */
public class VideoListAdapter extends ItemAdapter<VideoItem> {
    /** Sent when the favourites change. */
    public static final String ACTION_CHANGED_DATA = "com.android.intent.action_changed_data";
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_LOADING = 1;
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.thumbnail_placeholder)
            .showImageOnFail(R.drawable.thumbnail_placeholder)
            .cacheInMemory(true).build();

    public VideoListAdapter(Activity activity, ArrayList<VideoItem> items) {
        super(activity, items);
        // The image loader is a process-wide singleton, so it is initialised only once, by the
        // first adapter made, with the application context.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
    }

    public ArrayList<VideoItem> getItems() {
        return items;
    }

    /** The next page's token from the last (or first) video; "" when there is none. */
    public String getNextPageToken(boolean last) {
        for (int i = 0; i < items.size(); i++) {
            // Scans from the end when last is true, else from the start, skipping loading rows.
            // For example, [v1, v2, loader] with last gives v2's token.
            VideoItem item = items.get(last ? items.size() - 1 - i : i);
            if (!(item instanceof ViewBinder)) {
                return item.nextPageToken != null ? item.nextPageToken : "";
            }
        }
        return "";
    }

    public void addItem(VideoItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(ArrayList<VideoItem> newItems, boolean notify) {
        items.addAll(newItems);
        if (notify) notifyDataSetChanged();
    }

    public void removeLastItem() {
        if (!items.isEmpty()) {
            items.remove(items.size() - 1);
            // After the removal, size() equals the index the removed item had.
            notifyItemRemoved(items.size());
        }
    }

    public void clearItems(boolean notify) {
        items.clear();
        if (notify) notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An item that is also a ViewBinder gets the loading row layout; every other item gets the
        // video row.
        return items.get(position) instanceof ViewBinder ? TYPE_LOADING : TYPE_VIDEO;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflate(parent, viewType == TYPE_LOADING ? R.layout.row_loading : R.layout.row_video);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoItem item = items.get(position);
        // Loading rows bind themselves and skip the video fields below.
        if (item instanceof ViewBinder) {
            ((ViewBinder) item).bindView(holder.itemView, position);
            return;
        }
        View row = holder.itemView;
        ImageLoader.getInstance().displayImage(item.thumbnail, (ImageView) row.findViewById(R.id.img_thumbnail), imageOptions);
        ((TextView) row.findViewById(R.id.txt_title)).setText(item.title);
        ((TextView) row.findViewById(R.id.txt_duration)).setText(item.duration);
        ((TextView) row.findViewById(R.id.txt_views)).setText(activity.getString(R.string.label_views, item.viewCount));
        ImageView favourite = (ImageView) row.findViewById(R.id.btn_favorite);
        favourite.setVisibility(View.VISIBLE);
        // Rows are reused, so the star's selected state is set from the database on every bind
        // rather than kept from an earlier item.
        favourite.setSelected(FavoriteDatabase.getInstance(activity).isFavorite(item.id));
        // The listener captures this item, replacing the one set when the row showed another
        // video.
        favourite.setOnClickListener(v -> toggleFavorite(v, item));
    }

    private void toggleFavorite(View star, VideoItem item) {
        FavoriteDatabase database = FavoriteDatabase.getInstance(activity);
        if (database.isFavorite(item.id)) {
            database.removeFavorite(item.id);
        } else {
            database.addFavorite(item);
        }
        // The star shows the state re-read from the database after the change, not just the
        // inverse of the old state.
        star.setSelected(database.isFavorite(item.id));
        // setPackage limits the broadcast to receivers in this app.
        activity.sendBroadcast(new Intent(ACTION_CHANGED_DATA).setPackage(activity.getPackageName()));
    }
}
