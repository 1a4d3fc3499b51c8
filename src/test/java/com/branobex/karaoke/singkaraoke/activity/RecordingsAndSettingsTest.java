/*
 * Robolectric tests of the recordings screen and the settings screen. The first test writes files
 * with chosen modification times into the record directory. It checks that only audio files are
 * listed, newest first, and then uses each row's menu to rename, share and delete. pick always
 * opens the menu of the list's first child, so each step acts on whichever recording is on top at
 * that moment, and confirm fills the dialog's text field if it has one before pressing OK. The
 * second test sets the wav option and the third search order, then checks the static getters, the
 * main screen's search results and leaving the settings screen.
 */
package com.branobex.karaoke.singkaraoke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TestStates.find;
import static unnamed.TestStates.list;
import static unnamed.TestStates.rowTitle;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.branobex.karaoke.singkaraoke.R;
import com.branobex.karaoke.singkaraoke.tabview.DroidTabView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import stubs.StubServer;
import unnamed.StorageUtils;
import unnamed.TestStates;

@RunWith(RobolectricTestRunner.class)
public class RecordingsAndSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set for each test in setUp, so every test reads the same record directory.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        TestStates.newProcess();
        StubServer.baseUrl();
        dir = StorageUtils.getExternalDir(app, "MediaKaraoke/record");
    }

    private File recording(String name, long modified) throws Exception {
        File file = new File(dir, name);
        // createNewFile returns false if the file already exists, which fails the test.
        assertTrue(file.createNewFile());
        // The modification time decides the list order: larger is newer.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static String name(ListView list, int position) {
        // The ListView only has children after layout, so it is measured and laid out at a fixed
        // 320 by 400 before getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        return ((TextView) list.getChildAt(position).findViewById(R.id.txt_name)).getText().toString();
    }

    /** Opens a recording's menu and picks the action at index which. */
    private static void pick(ListView list, int which) {
        list.getChildAt(0).findViewById(R.id.btn_more).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // which is the menu item index. The steps below use 1 to rename, 2 to delete and 3 to
        // share.
        menu.getListView().performItemClick(null, which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.edit_text);
        // Only dialogs containing R.id.edit_text get text; the delete confirmation passes null and
        // has no such field.
        if (input != null) input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordingsAreListedNewestFirstAndRenamedDeletedShared() throws Exception {
        recording("older.3gp", 1_000_000L);
        recording("newer.wav", 2_000_000L);
        // The .txt file is skipped, so only two of the three files are listed.
        recording("notes.txt", 3_000_000L);
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        TestStates.waitFor(() -> !find(activity.getWindow().getDecorView(), ListView.class).isEmpty());
        ListView list = find(activity.getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(2, list.getCount());
        // newer.wav has time 2,000,000 against 1,000,000 for older.3gp, so it is listed first.
        assertEquals("newer.wav", name(list, 0));

        pick(list, 1);
        // A name of only spaces is rejected, and the file keeps its name newer.wav.
        confirm("  ");
        assertEquals("newer.wav", name(list, 0));
        pick(list, 1);
        confirm("duet.wav");
        assertEquals("duet.wav", name(list, 0));
        assertTrue(new File(dir, "duet.wav").exists());

        pick(list, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());

        // Two deletes: the first removes duet.wav from the top, the second removes older.3gp,
        // which leaves the list empty and shows "Nothing here yet".
        pick(list, 2);
        confirm(null);
        pick(list, 2);
        confirm(null);
        assertFalse(new File(dir, "older.3gp").exists());
        assertTrue(find(activity.getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> "Nothing here yet".contentEquals(t.getText())));
    }

    @Test
    public void settingsStoreWavAndTheSearchOrderThatTheRecorderAndSearchUse() throws Exception {
        DroidPreferenceActivity settings = Robolectric.buildActivity(DroidPreferenceActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.pref_record_type)).performClick();
        // The third radio button in the search order group is stored as viewCount.
        find(settings.findViewById(R.id.pref_search_order), RadioButton.class).get(2).performClick();
        assertTrue(DroidPreferenceActivity.isRecordWav(settings));
        assertEquals("viewCount", DroidPreferenceActivity.getSearchOrder(settings));

        DrawerActivity main = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        DroidTabView pop = find(main.getWindow().getDecorView(), DroidTabView.class).get(0);
        TestStates.waitFor(() -> list(pop) != null);
        // With viewCount order saved, the Pop tab's first row comes from the server results for
        // that order.
        assertEquals("Let It Go Karaoke Pop", rowTitle(list(pop), 0));

        settings.onBackPressed();
        // The exit ad may come with its loading overlay first: let their time pass.
        for (int i = 0; i < 10 && !settings.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(settings.isFinishing());
    }
}
