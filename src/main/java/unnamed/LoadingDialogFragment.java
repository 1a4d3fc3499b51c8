/*
 * Shows a full-screen, non-cancellable loading overlay that can close itself after a set delay.
 * Each show variant posts a dismiss runnable on a handler when the delay is positive; dismiss
 * cancels that runnable, closes the dialog once and notifies the dismiss listener a single time.
 * The delay is read at show time, so setAutoDismissDelay must come before showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public final class LoadingDialogFragment extends DialogFragment {

    /**
     * Set in onDismiss, so it turns true however the dialog closes; dismiss checks it to avoid
     * closing twice.
     */
    private boolean dismissed = false;
    /**
     * Built with the creating thread's looper, so the auto-dismiss runs on that thread.
     */
    private Handler handler = new Handler();
    private long delayMillis;
    private OnLoadingDismissListener dismissListener;

    public int loadingStyle = -1;

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ap_ad_loading_page, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back press nor an outside touch closes the overlay; only dismiss() or the timer
        // does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        this.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window stretched to the full screen lets the inflated layout draw
                // the whole overlay.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissed = true;
    }

    @Override
    public void dismiss() {
        // Cancels a pending auto-dismiss so a manual dismiss is not followed by a second one from
        // the timer.
        handler.removeCallbacks(dismissRunnable);
        if (!this.isDismissed()) {
            try {
                super.dismiss();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            if(dismissListener != null) {
                dismissListener.onDismissed(this);
                // Cleared after the call so the listener fires at most once per instance, even if
                // dismissing threw.
                dismissListener = null;
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int result = super.show(transaction, tag);
        this.scheduleAutoDismiss();
        return result;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        this.scheduleAutoDismiss();
    }

    /** Shows the overlay and commits it at once (support 27.0.2 has no showNow of its own). */
    public void showNow(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Runs the pending show transaction right away, so the dialog is attached when the method
        // returns.
        manager.executePendingTransactions();
        this.scheduleAutoDismiss();
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public void setAutoDismissDelay(long millis) {
        delayMillis = millis;
    }

    public void setOnDismissListener(OnLoadingDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void scheduleAutoDismiss() {
        // A delay of 0 or less, the default, turns auto-dismiss off.
        if (delayMillis > 0L) {
            handler.postDelayed(dismissRunnable, delayMillis);
        }
    }

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public interface OnLoadingDismissListener {
        void onDismissed(LoadingDialogFragment loadingDialogFragment);
    }

}
