package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test helpers: a new app process for each test, and waiting for the app's background work. */
public class TestStates {
    /** The process-wide interstitial loader and database start over, as in a new process. */
    public static void newProcess() throws Exception {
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
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
