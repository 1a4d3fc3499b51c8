package unnamed;

import android.os.Handler;

/**
 * Tracks one ad request against a timeout posted on a Handler. With the default constructor that
 * Handler is bound to the creating thread's Looper.
 */
public abstract class TimedAdRequest {
    private final Handler handler = new Handler();
    private final Object lock = new Object();

    /**
     * Defaults to 20 s; setTimeout accepts only 5000 to 100000 ms.
     */
    private long timeoutMillis = 20000;
    private boolean timedOut;
    private boolean requesting;
    private boolean finished;

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (requiresLock()) {
                    synchronized (lock) {
                        onTimeout();
                    }
                } else {
                    onTimeout();
                }
            } catch (Throwable t) {
                logError(t.getMessage());
            }
        }
    };

    /**
     * Sets the Ad request timeout.
     * <p> A timeout must be >= 5000ms and <= 100000ms.
     * <p> A default value is 20000ms
     *
     * @param millis a timeout time
     */
    public final void setTimeout(long millis) {
        // Out-of-range values are logged and dropped, and the previous timeout is kept.
        if (millis < 5000 || millis > 100000) {
            logMessage("AdTimeout must be >=5000 and <= 100000");
            return;
        }
        timeoutMillis = millis;

        logMessage("AdTimeout: " + millis + "ms");
    }

    /**
     * Gets the current request timeout value.
     *
     * @return a timeout in milliseconds
     */
    public final long getTimeout() {
        return timeoutMillis;
    }

    /**
     * After a timeout the request is neither requesting nor finished; timedOut stays true until
     * the next startRequest().
     */
    protected void onTimeout() {
        // set state after timeout
        timedOut = true;
        requesting = false;
        finished = false;

        logError(getClass().getSimpleName()
                + " => Ad request timed out. AdTimeout = " + getTimeout()
                + "ms, CustomErrorCode = " + AdErrors.AD_TIME_OUT);
    }

    /**
     * Indicates an Ad request is timed out
     *
     * @return true if an Ad request timed out otherwise false
     */
    public boolean isTimedOut() {
        return timedOut;
    }

    /**
     * Indicates whether an Ad request is processing.
     *
     * @return true if an Ad is requesting otherwise false
     */
    public boolean isRequesting() {
        return requesting;
    }

    /**
     * Indicates whether an Ad request is finished.
     *
     * @return true if an Ad request is finished otherwise false
     */
    public boolean isFinished() {
        return finished;
    }

    // call before an Ad request
    protected final void startRequest() {
        // A second call while a request is in flight neither resets state nor restarts the timer.
        if (!requesting) {
            timedOut = false;
            requesting = true;

            // Drops any earlier timeout before posting a new one, so only one is ever pending.
            cancelTimeout();
            handler.postDelayed(timeoutTask, timeoutMillis);
        }
    }

    // call when an Ad is closed or destroyed
    protected final void completeRequest() {
        finishFailed((Callback) null);
    }

    // call when an Ad is failed(error) or not to load
    protected final void finishFailed(Callback callback) {
        // The flag passed here becomes the finished value: false for failure or completion, true
        // for a load.
        setFinished(false);
        runCallback(callback);
    }

    // call when an Ad is loaded
    protected final void finishLoaded(Callback callback) {
        setFinished(true);
        runCallback(callback);
    }

    private void runCallback(Callback callback) {
        if (callback == null) return;

        if (requiresLock()) {
            synchronized (lock) {
                callback.run();
            }
        } else {
            callback.run();
        }
    }

    private void setFinished(boolean loaded) {
        finished = loaded;
        requesting = false;
        cancelTimeout();
    }

    private void cancelTimeout() {
        // Passing null removes every callback and message on this Handler, not just the timeout
        // task.
        handler.removeCallbacksAndMessages(null);
    }

    protected final void reportEmptyUnitId() {
        logMessage("The Ad unit Id or placement Id must not be empty and null");
    }

    protected final void reportDestroyed() {
        logMessage("ad destroyed");
    }

    public abstract void destroy();

    private void logMessage(String message) {
        AdLog.debug(message);
    }

    private void logError(String message) {
        AdLog.error(message);
    }

    /**
     * Always false, so callbacks and timeouts currently run without the lock.
     */
    private boolean requiresLock() {
        return false;
    }

    /**
     * Result callback that receives whether the request had already timed out. When it had, the ad
     * is destroyed after the callback runs; exceptions are logged, not rethrown.
     */
    protected abstract class Callback<T> implements Runnable {
        protected T value;

        protected Callback() {
            this(null);
        }

        protected Callback(T value) {
            this.value = value;
        }

        @Override
        public void run() {
            try {
                onResult(isTimedOut());

                if (isTimedOut()) destroy();
            } catch (Throwable t) {
                logError(t.getMessage());
            }
        }

        protected abstract void onResult(boolean timedOut);
    }
}
