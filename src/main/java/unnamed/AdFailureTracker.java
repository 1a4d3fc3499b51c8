/*
 * Tracks load failures per string key and spaces out retries with a growing back-off.
 * recordFailure creates or bumps a per-key record, canRetry compares the time since the last
 * failure with the delay picked by the record's count, and clearFailures drops the record. The two
 * calls depend on each other: a repeat failure only raises the count while canRetry last marked
 * the record retryable. Every public method swallows any Throwable, so errors here never reach
 * callers.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdFailureTracker {

    /**
     * Back-off steps in milliseconds, indexed by count modulo the list size (9): count 1 gives
     * 1000 ms, count 2 gives 5000 ms, count 9 wraps to index 0 (0 ms).
     */
    private final List<Long> retryDelays = Arrays.asList(0L, 1000L, 5000L, 10000L, 30000L, 60000L, 120000L, 240000L, 480000L);
    private final Map<String, FailureRecord> failures = new ConcurrentHashMap<>();

    public final void recordFailure(String key) {
        try {
            FailureRecord record = this.failures.get(key);
            if (record == null) {
                record = new FailureRecord();
                this.failures.put(key, record);
            } else if (record.retryable) {
                // Count and time move only while the record is marked retryable, which starts true
                // and is then set by canRetry; failures during a back-off wait leave the wait
                // unchanged.
                record.count++;
                record.lastFailureTime = System.currentTimeMillis();
            }
            long currentDelay = retryDelays.get(record.count % retryDelays.size());
            AdLog.debug(key + record.toString() + "frequency (" + currentDelay / 1000L + "s)");
        } catch (Throwable ex) {
        }
    }

    public final void clearFailures(String key) {
        try {
            this.failures.remove(key);
        } catch (Throwable ex) {
        }
    }

    public final boolean canRetry(String key) {
        boolean retryable = true;
        try {
            FailureRecord record = this.failures.get(key);
            if (record != null && record.count > -1) {
                long currentDelay = this.retryDelays.get(record.count % this.retryDelays.size());
                retryable = System.currentTimeMillis() - record.lastFailureTime >= currentDelay;
                record.retryable = retryable;
                // After count reaches 9 it wraps to 0; the delay for 9 was already read from index
                // 0 (0 ms), so the next counted failure restarts at 1 second.
                if (record.count >= this.retryDelays.size()) {
                    record.count = 0;
                }
                AdLog.debug(key + record.toString() + this.retryMessage(retryable) + " frequency (" + currentDelay / 1000L + "s)");
            }
        } catch (Throwable ex) {
        }
        return retryable;
    }

    private String retryMessage(boolean retryable) {
        return !retryable ? "Ad can't reload." : "Ad can reload.";
    }

    private class FailureRecord {
        private boolean retryable = true;
        /**
         * A new record starts at count 1 with the current time, so the first retry waits 1000 ms.
         */
        private int count = 1;
        private long lastFailureTime = System.currentTimeMillis();

        FailureRecord() {
        }

        @Override
        public String toString() {
            return ", AdFailed (num: " + this.count + ", time: " + this.lastFailureTime + "). ";
        }
    }
}
