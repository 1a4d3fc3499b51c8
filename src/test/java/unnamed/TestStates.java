package unnamed;

import java.lang.reflect.Field;

/** Test helper: each test is a new process for the app, so the process-wide loader starts over. */
public class TestStates {
    public static void newProcess() throws Exception {
        Field instance = InterstitialFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
