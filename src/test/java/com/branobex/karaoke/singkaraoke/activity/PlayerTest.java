/*
 * Robolectric tests of the video player screen: which video plays, the playlist's active and
 * starred rows, saving a recording as 3gp or wav according to a setting, the permission prompt and
 * headset rule for the mic, and the file name used when a title has no usable characters.
 * openPlayer follows the user's path: main screen, tap on a Pop row, then build the player from
 * the intent that tap started. It also stores that row's title in the title field, which later
 * locates the saved file. record grants the three permissions and runs one start/stop cycle, so
 * the recording tests depend on those grants.
 */
package com.branobex.karaoke.singkaraoke.activity;

import static unnamed.TestStates.find;
import static unnamed.TestStates.list;
import static unnamed.TestStates.rowTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branobex.karaoke.singkaraoke.R;
import com.branobex.karaoke.singkaraoke.tabview.DroidTabView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;
import unnamed.StorageUtils;
import unnamed.TestStates;
import unnamed.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Used for permission grants, default preferences and the record directory lookup.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openPlayer to the tapped row's title; the recording is expected to be saved under
     * this name.
     */
    private String title;

    @Before
    public void setUp() throws Exception {
        TestStates.newProcess();
        StubServer.baseUrl();
    }

    /** Opens the player the way the app does: a tap on the second row of the Pop tab. */
    private Droid2PlayerActivity openPlayer() throws Exception {
        DrawerActivity main = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // The first DroidTabView found in the tree is used as the Pop tab.
        DroidTabView pop = find(main.getWindow().getDecorView(), DroidTabView.class).get(0);
        // The tab fills its list asynchronously, so this polls until list(pop) returns a
        // RecyclerView before any row is touched.
        TestStates.waitFor(() -> list(pop) != null);
        title = rowTitle(list(pop), 1);
        // Position 1 is the second row. The started activity is only recorded, so the next lines
        // read the intent back and build the player from it.
        list(pop).getLayoutManager().findViewByPosition(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        Droid2PlayerActivity player = Robolectric.buildActivity(Droid2PlayerActivity.class, started).setup().get();
        // Runs work the player posted while starting, before the test inspects its views.
        shadowOf(Looper.getMainLooper()).idle();
        return player;
    }

    private static String playing(Droid2PlayerActivity player) {
        YouTubePlayerView view = (YouTubePlayerView) player.findViewById(R.id.player);
        // The first TextView inside the YouTubePlayerView shows what is playing, for example
        // "Playing kp05" after the tap in openPlayer.
        return find(view, TextView.class).get(0).getText().toString();
    }

    @Test
    public void aTappedVideoPlaysAndAnotherRowPlaysThatOne() throws Exception {
        Droid2PlayerActivity player = openPlayer();
        assertEquals("Playing kp05", playing(player));

        RecyclerView playlist = (RecyclerView) player.findViewById(R.id.recycler_view);
        // A playlist row switches the video in the same activity; row 2 is kp09.
        playlist.getLayoutManager().findViewByPosition(2).performClick();
        assertEquals("Playing kp09", playing(player));

        // Lets the adapter rebind rows, so the activated and selected states read next are
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        View row = playlist.getLayoutManager().findViewByPosition(2);
        assertTrue(row.isActivated());
        assertFalse(row.findViewById(R.id.btn_favorite).isSelected());
        row.findViewById(R.id.btn_favorite).performClick();
        assertTrue(row.findViewById(R.id.btn_favorite).isSelected());
        // Only the playing row is activated; row 1 lost that state when row 2 started.
        assertFalse(playlist.getLayoutManager().findViewByPosition(1).isActivated());
    }

    private void record(Droid2PlayerActivity player) {
        // Without these grants the record button asks for permissions instead of recording, as
        // theMicNeedsAHeadsetAndMissingPermissionsAsk shows.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        player.findViewById(R.id.btn_record).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_record_stop).getVisibility());
        player.findViewById(R.id.btn_record_stop).performClick();
        assertEquals("Recording saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingKeeps3gpOrWavByTheSetting() throws Exception {
        Droid2PlayerActivity player = openPlayer();
        record(player);
        File dir = StorageUtils.getExternalDir(app, "MediaKaraoke/record");
        // With the setting left at its state after setUp, the file is saved as .3gp under the
        // row's title.
        assertTrue(new File(dir, title + ".3gp").exists());

        // commit writes synchronously, so the next recording already sees pref_record_type as
        // true.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_record_type", true).commit();
        record(player);
        File wav = new File(dir, title + ".wav");
        // A WAV file begins with the ASCII bytes RIFF, so the first four bytes distinguish it from
        // the 3gp saved earlier.
        assertEquals("RIFF", new String(Files.readAllBytes(wav.toPath()), 0, 4, "US-ASCII"));
    }

    @Test
    public void theMicNeedsAHeadsetAndMissingPermissionsAsk() throws Exception {
        Droid2PlayerActivity player = openPlayer();
        // No permissions have been granted yet, so the tap opens a dialog asking for them and no
        // recording starts.
        player.findViewById(R.id.btn_record).performClick();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Recording needs the microphone and storage. Allow them?", message.getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With no wired headphones among the audio outputs, the mic is refused with a toast and
        // its start button stays visible.
        player.findViewById(R.id.btn_mic).performClick();
        assertEquals("Connect a headset to use the mic", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_mic).getVisibility());

        // Reports wired headphones as an output device, which the mic requires.
        shadowOf(app.getSystemService(AudioManager.class)).setOutputDevices(List.of(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()));
        // Recording is started first and the mic second. The checks below show that starting the
        // mic ended the recording: the record button is back and its stop button is gone.
        player.findViewById(R.id.btn_record).performClick();
        player.findViewById(R.id.btn_mic).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_mic_stop).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btn_record).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.btn_record_stop).getVisibility());
        // After the mic starts, the test thread must still run at the default priority.
        assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));
        player.findViewById(R.id.btn_mic_stop).performClick();
    }

    @Test
    public void aTitleWithNoUsableCharactersRecordsUnderATimestampName() throws Exception {
        VideoItem item = new VideoItem();
        item.id = "kp05";
        // Both characters are musical note symbols, so the title contains nothing usable in a file
        // name.
        item.title = "\u266a \u266b";
        // Gives the player a one-item playlist starting at index 0, so it can be built without the
        // main screen or an intent.
        Droid2PlayerActivity.setPlaylist(new ArrayList<>(List.of(item)), 0);
        Droid2PlayerActivity player = Robolectric.buildActivity(Droid2PlayerActivity.class).setup().get();
        record(player);
        String[] names = StorageUtils.getExternalDir(app, "MediaKaraoke/record").list();
        assertEquals(1, names.length);
        // The fallback name is Recorder_, then eight digits, an underscore and six digits, with
        // .3gp because the wav setting was never turned on in this test.
        assertTrue(names[0], names[0].matches("Recorder_\\d{8}_\\d{6}\\.3gp"));
    }
}
