/*
 * Extends the video list so that the row at the selected position is drawn activated. Moving the
 * selection rebinds both the old row and the new one.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/** The player's playlist: video rows, with the song playing highlighted. */
public class PlayerListAdapter extends VideoListAdapter {
    private int selectedPosition;

    public PlayerListAdapter(Activity activity, ArrayList<VideoItem> items, int selected) {
        super(activity, items);
        selectedPosition = selected;
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        // Both positions are notified so the old row loses its activated state and the new one
        // gains it. Notifying only the new position would leave two rows activated.
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setActivated(position == selectedPosition);
    }
}
