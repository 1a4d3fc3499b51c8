package unnamed;

import android.view.View;

/** A list item that draws its own row. */
public interface ViewBinder {
    /**
     * Fills the given row view v for the item at position in the list.
     */
    void bindView(View v, int position);
}
