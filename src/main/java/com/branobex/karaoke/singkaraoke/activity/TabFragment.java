/*
 * Builds one tab's view from two arguments that newInstance stores. Keeping them in the arguments
 * bundle lets the framework re-create the fragment with the same type and id, for example after a
 * configuration change.
 */
package com.branobex.karaoke.singkaraoke.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branobex.karaoke.singkaraoke.tabview.DroidFavTabView;
import com.branobex.karaoke.singkaraoke.tabview.DroidPlayListView;
import com.branobex.karaoke.singkaraoke.tabview.DroidTabView;

/**
 * A tab of the main screen: the favourites (type 0), a playlist (type 3) or a search for its id.
 */
public class TabFragment extends Fragment {
    private static final String ARG_TYPE = "type";
    private static final String ARG_ID = "id";

    /**
     * The only place this class sets arguments. onCreateView reads them without a null check, so
     * the fragment must be made here.
     */
    public static TabFragment newInstance(int type, String id) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int type = getArguments().getInt(ARG_TYPE);
        String id = getArguments().getString(ARG_ID);
        // Type 0 ignores the id and type 3 passes it as the playlist. Every other type, such as 1
        // or 2, falls through to the search view with the id. Each view is built in code from the
        // activity, not inflated into container.
        if (type == 0) {
            return new DroidFavTabView(getActivity());
        } else if (type == 3) {
            return new DroidPlayListView(getActivity(), id);
        }
        return new DroidTabView(getActivity(), id);
    }
}
