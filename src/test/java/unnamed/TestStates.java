package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.appsupport.internal.ads.AdUnit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: a new app process for each test, waiting for the app's background work, and
 * finding views and list rows.
 */
public class TestStates {
    /** The process-wide interstitial loader and database start over, as in a new process. */
    public static void newProcess() throws Exception {
        // The fields found here must be static. field.set with a null target throws for an
        // instance field.
        for (Class<?> type : new Class<?>[]{InterstitialFactory.class, FavoriteDatabase.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type || field.getType() == InterstitialCallbacks.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 200 rounds of 25 ms without failing, so callers assert afterwards.
        // Sleeping lets background threads run; idle() runs what they posted.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The search visits the view itself first, then its children depth first, in child order.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    public static RecyclerView list(View tab) {
        List<RecyclerView> lists = find(tab, RecyclerView.class);
        // Returns the first list found in that order, or null when the tab shows no list, as with
        // its empty text.
        return lists.isEmpty() ? null : lists.get(0);
    }

    public static String rowTitle(RecyclerView list, int position) {
        // findViewByPosition gives null for a row that is not laid out, and this line then throws.
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.txt_title)).getText().toString();
    }

    /** An ad slot that records what came of its ad: the ad rendered, or the fallback's message. */
    public static class RecordingAdUnit extends AdUnit {
        public Object rendered;
        public String fallback;

        public RecordingAdUnit() {
            super("unit");
        }

        @Override
        public void showAd(ViewGroup container, String message) {
            // The loaders call this when no ad was shown. The message names the network and the
            // cause.
            fallback = message;
        }

        @Override
        public void onAdRendered(ViewGroup container, Object ad) {
            rendered = ad;
        }
    }
}
