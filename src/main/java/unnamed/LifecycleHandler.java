/*
 * Lifecycle hooks that an owner forwards to a helper for pause, resume, state saving and
 * destruction.
 */
package unnamed;

import android.os.Bundle;

public interface LifecycleHandler {
    void onResume();

    void onRestoreState(Bundle bundle);

    void onPause();

    void onSaveState(Bundle bundle);

    void onDestroy();
}
