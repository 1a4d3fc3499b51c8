/*
 * Shows or hides the soft keyboard for one text field; both do nothing when the input method
 * service is unavailable.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {
    public static void showKeyboard(Activity activity, EditText editText) {
        // The keyboard is shown only for a focused view, so focus comes first.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0: the keyboard is hidden however it was opened.
        if (manager != null) manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
