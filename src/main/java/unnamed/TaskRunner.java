package unnamed;

import android.os.AsyncTask;

public class TaskRunner {
    /** Runs the task on the shared thread pool, so tasks don't wait for each other. */
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        // Plain execute would run the app's tasks one at a time on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
