/*
 * Shows each ArtistItem's title in a row list.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/** Rows of artist names. */
public class ArtistListAdapter extends ItemAdapter<ArtistItem> {
    public ArtistListAdapter(Activity activity, ArrayList<ArtistItem> items) {
        super(activity, items);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row_video layout.
        return inflate(parent, R.layout.row_video);
    }

    /**
     * Binds the title alone, looked up by position in items, into the row's txt_title view.
     */
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.txt_title)).setText(items.get(position).title);
    }
}
