/*
 * Builds the settings screen and writes each change to the default shared preferences as soon as
 * it is made. The checkbox mirrors a boolean. The radio group is filled from two parallel resource
 * arrays, and each button's tag holds the value that is stored.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The settings: recordings as WAV instead of 3GP (pref_record_type), and the search order
 * (pref_search_order, "relevance" by default).
 */
public class SettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        CheckBox recordWav = (CheckBox) view.findViewById(R.id.pref_record_type);
        recordWav.setChecked(preferences.getBoolean("pref_record_type", false));
        recordWav.setOnCheckedChangeListener((button, checked) ->
                preferences.edit().putBoolean("pref_record_type", checked).apply());

        RadioGroup order = (RadioGroup) view.findViewById(R.id.pref_search_order);
        // values and labels are read by the same index, so the two arrays must be in the same
        // order, with at least as many labels as values.
        String[] values = getResources().getStringArray(R.array.search_order_values);
        String[] labels = getResources().getStringArray(R.array.search_order_labels);
        String current = preferences.getString("pref_search_order", "relevance");
        for (int i = 0; i < values.length; i++) {
            RadioButton button = new RadioButton(getActivity());
            button.setText(labels[i]);
            button.setTag(values[i]);
            order.addView(button);
            // The group's listener is set only after this loop, so restoring the saved choice here
            // writes nothing back. If the stored value matches no entry, no button is checked.
            button.setChecked(values[i].equals(current));
        }
        // The stored string comes from the checked button's tag, not its label.
        order.setOnCheckedChangeListener((group, checkedId) -> preferences.edit()
                .putString("pref_search_order", (String) group.findViewById(checkedId).getTag()).apply());
        return view;
    }
}
