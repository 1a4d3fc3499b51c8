/*
 * Holds the items and the click listener for subclasses, which build their rows through inflate so
 * every row reports taps by adapter position. A null list becomes an empty one, so counts and
 * lookups work without null checks.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A list adapter over items whose rows report taps and long taps to an OnItemClickListener.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.Holder> {
    protected final Activity activity;
    protected final ArrayList<T> items;
    private OnItemClickListener listener;

    protected ItemAdapter(Activity activity, ArrayList<T> items) {
        this.activity = activity;
        this.items = items != null ? items : new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public Object getItem(int position) {
        // Out-of-range positions, including -1, give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A row inflated from layout, whose taps go to the listener. */
    protected Holder inflate(ViewGroup parent, int layout) {
        final Holder holder = new Holder(LayoutInflater.from(activity).inflate(layout, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition is read at tap time, so the position follows inserts and
            // removals; it can be RecyclerView.NO_POSITION (-1) for a row that is being removed.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) listener.onItemLongClick(v, holder.getAdapterPosition());
            // The long tap is consumed only when a listener took it.
            return listener != null;
        });
        return holder;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);
    }
}
