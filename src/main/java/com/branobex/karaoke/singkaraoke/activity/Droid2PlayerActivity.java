/*
 * Plays a list of YouTube karaoke videos and lets the user either record their voice to a file or
 * route the microphone live through a loopback thread, but never both at once. The list is handed
 * over through the static setPlaylist before launch and copied in onCreate. The player's onReady
 * callback supplies the controller that playback needs. Button taps first pass through the base
 * class permission check, and onPermissionsChecked then acts on the remembered button id by
 * toggling paired start and stop buttons. A headset plug receiver tracks output devices and stops
 * live mic capture on unplug.
 */
package com.branobex.karaoke.singkaraoke.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.branobex.karaoke.singkaraoke.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.AnimationHelper;
import unnamed.FileUtils;
import unnamed.FullscreenListener;
import unnamed.ItemAdapter;
import unnamed.KaraokeController;
import unnamed.LoopbackThread;
import unnamed.PlayerListAdapter;
import unnamed.PlayerListener;
import unnamed.PlayerState;
import unnamed.Recorder;
import unnamed.StorageUtils;
import unnamed.StringUtils;
import unnamed.VideoItem;

public class Droid2PlayerActivity extends PermissionActivity
        implements View.OnClickListener, ItemAdapter.OnItemClickListener {

    /**
     * Static hand-off from the launching screen that outlives each instance. A later launch
     * without a fresh setPlaylist call reuses the last list and index.
     */
    private static final ArrayList<VideoItem> sharedPlaylist = new ArrayList<>();
    private static int startIndex;

    /**
     * This instance's own copy, so the shared list can be replaced without affecting a player that
     * is already running.
     */
    private final ArrayList<VideoItem> playlist = new ArrayList<>();

    private ImageView diskImage;
    /**
     * Spinning disc animation. It is started while the player reports PLAYING and cleared on any
     * other state and in onPause.
     */
    private RotateAnimation diskAnimation = AnimationHelper.createDiskRotation();
    private YouTubePlayerView playerView;

    private Recorder recorder;
    private View recordButton;
    private View recordStopButton;

    private LoopbackThread micThread;
    private View micButton;
    private View micStopButton;
    /**
     * Sticky flag. It is set true by a device check or a plug broadcast and is only cleared when
     * the receiver sees an unplug.
     */
    private boolean micConnected;
    private Droid2PlayerActivity.HeadsetPlugReceiver headsetReceiver;

    private PlayerListAdapter adapter;
    private KaraokeController karaokeController;
    /**
     * Id of the button tapped before the permission check. onPermissionsChecked dispatches on it,
     * because the check can finish later, after a dialog.
     */
    private int lastClickedId;
    /**
     * The video to play. List taps change it, and playCurrentSong and startRecording read it, the
     * latter for the file name.
     */
    private VideoItem currentItem;

    /**
     * A null or empty list is ignored, leaving the previous list and index in place. The index is
     * not validated here; onCreate handles that.
     */
    public static void setPlaylist(ArrayList<VideoItem> items, int index) {
        if (items != null && items.size() > 0) {
            startIndex = index;
            sharedPlaylist.clear();
            sharedPlaylist.addAll(items);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int index = startIndex;
        int size;
        if (sharedPlaylist.size() > 0) {
            playlist.clear();
            playlist.addAll(sharedPlaylist);
        }
        size = playlist.size();

        // An out-of-range index falls back to the first item; for example, size 5 with startIndex
        // 7 gives index 0.
        if (size > 0 && (index < 0 || index >= size)) {
            index = 0;
        }

        // Only an empty playlist reaches this branch, and the screen closes before any view is set
        // up.
        if (index < 0 || index >= playlist.size()) {
            finish();
            return;
        }

        currentItem = playlist.get(index);
        setContentView(R.layout.activity_player);

        playerView = (YouTubePlayerView) findViewById(R.id.player);
        recordButton = findViewById(R.id.btn_record);
        recordStopButton = findViewById(R.id.btn_record_stop);
        micButton = findViewById(R.id.btn_mic);
        micStopButton = findViewById(R.id.btn_mic_stop);
        diskImage = (ImageView) findViewById(R.id.img_disk);

        findViewById(R.id.btn_back).setOnClickListener(this);
        recordButton.setOnClickListener(this);
        recordStopButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        micStopButton.setOnClickListener(this);

        getLifecycle().addObserver(playerView);
        playerView.addYouTubePlayerListener(playerListener);
        playerView.addFullScreenListener(fullscreenListener);

        //Register headset plug receiver
        registerHeadsetReceiver();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter receives the start index so that row shows as selected, and the list scrolls
        // to it.
        adapter = new PlayerListAdapter(this, playlist, index);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(index);

    }

    @Override
    protected void onPause() {
        try {
            // Stops the disc spin when the screen goes to the background. It restarts on the next
            // PLAYING state.
            if (diskImage != null) diskImage.clearAnimation();
        } catch (Throwable ignored) {
        }
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        //Unregister headset plug receiver
        unregisterHeadsetReceiver();
        // Recording and mic capture are stopped before super, so neither is left running after the
        // screen goes away.
        stopRecording();
        stopMicCapture();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        try {
            // When the player is full screen, back leaves full screen instead of leaving the
            // screen.
            if (playerView.isFullScreen()) {
                playerView.exitFullScreen();
            } else {
                // Outside full screen, leaving goes through closeAfterAd. If anything throws, the
                // default back handling runs instead.
                closeAfterAd(15000);
            }
        } catch (Throwable ignored) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Back is handled at once. Every other button waits for the permission check, whose
        // outcome arrives in onPermissionsChecked.
        lastClickedId = view.getId();
        if (lastClickedId == R.id.btn_back) {
            onBackPressed();
        } else {
            ensurePermissions();
        }

    }

    @Override
    protected void onPermissionsChecked(boolean granted) {
        super.onPermissionsChecked(granted);
        if (granted) {
            boolean success;
            // Nothing happens when permission is refused.
            switch (lastClickedId) {
                case R.id.btn_record:
                    success = false;
                    // Recording and live mic are exclusive, so an active mic is stopped before
                    // recording starts. If the mic stop button is showing but no thread exists,
                    // the case exits without recording.
                    if (micStopButton.getVisibility() == View.VISIBLE) {
                        if (micThread != null) {
                            stopMicCapture();
                            Toast.makeText(this, R.string.title_mic_off, Toast.LENGTH_SHORT).show();
                        } else {
                            break;
                        }
                    }
                    success = startRecording();
                    if (success) {
                        recordButton.setVisibility(View.GONE);
                        recordStopButton.setVisibility(View.VISIBLE);
                        // After a successful start, the mic buttons are reset to idle, matching
                        // the mic having been stopped.
                        micButton.setVisibility(View.VISIBLE);
                        micStopButton.setVisibility(View.GONE);
                    }
                    break;
                case R.id.btn_record_stop:
                    recordButton.setVisibility(View.VISIBLE);
                    recordStopButton.setVisibility(View.GONE);
                    stopRecording();
                    Toast.makeText(this, R.string.title_record_saved, Toast.LENGTH_SHORT).show();
                    break;
                case R.id.btn_mic:
                    success = false;
                    // While recording, switching to live mic needs a connected output device. If
                    // one is connected, the recording is stopped and its buttons reset before
                    // capture starts. Otherwise only a hint is shown and recording carries on.
                    if (recordStopButton.getVisibility() == View.VISIBLE) {
                        if (recorder != null) {
                            micConnected = micConnected || isHeadsetConnected();
                            if (micConnected) {
                                stopRecording();
                                recordButton.setVisibility(View.VISIBLE);
                                recordStopButton.setVisibility(View.GONE);
                                success = startMicCapture();
                                Toast.makeText(this, R.string.title_record_off, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, R.string.title_connect_mic, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // When not recording, capture starts directly; startMicCapture shows the
                        // hint itself when no device is connected.
                        success = startMicCapture();
                    }

                    if (success) {
                        micButton.setVisibility(View.GONE);
                        micStopButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.btn_mic_stop:
                    stopMicCapture();
                    micButton.setVisibility(View.VISIBLE);
                    micStopButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping a row selects it and plays it. Playback is skipped until the player has
        // delivered its controller.
        if (adapter != null) {
            VideoItem item = (VideoItem) adapter.getItem(position);
            if (item != null) {
                adapter.setSelectedPosition(position);
                currentItem = item;
                playCurrentSong();
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * Saves into a MediaKaraoke/record directory as WAV or 3GP, depending on the preference. The
     * name comes from the sanitised song title passed through FileUtils.resolveName. If there is
     * no title, or it sanitises to blank, a name of the form Recorder_yyyyMMdd_HHmmss plus the
     * extension is used. Any failure while creating, preparing or starting returns false, so the
     * buttons stay unchanged.
     */
    private boolean startRecording() {
        boolean recordWave = DroidPreferenceActivity.isRecordWav(this);
        File parentPath = StorageUtils.getExternalDir(this, "MediaKaraoke/record");
        String trackName = null;
        if (currentItem != null && !TextUtils.isEmpty(currentItem.title)) {
            String name = sanitizeTitle(currentItem.title);
            if (!StringUtils.isBlank(name)) trackName = FileUtils.resolveName(parentPath, name + (recordWave ? ".wav" : ".3gp"));
        }
        if (StringUtils.isBlank(trackName)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            trackName = "Recorder_" + sdf.format(new Date()) + (recordWave ? ".wav" : ".3gp");
        }
        try {
            recorder = Recorder.create(recordWave);
            recorder.setOutputPath(new File(parentPath, trackName).getPath());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private boolean startMicCapture() {
        try {
            // Device state is only rechecked when not already marked connected.
            if (!micConnected) {
                micConnected = isHeadsetConnected();
            }
            if (micConnected) {
                // A new thread is created each time. stopMicCapture only requests a stop and drops
                // the reference.
                micThread = new LoopbackThread();
                micThread.start();
                return true;
            } else {
                Toast.makeText(this, R.string.title_connect_mic, Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
    }

    private void stopRecording() {
        if (recorder != null) {
            // Setting the field to null marks that no recording is active, which the record and
            // mic cases check.
            recorder.stop();
            recorder = null;
        }
    }

    private void stopMicCapture() {
        if (micThread != null) {
            micThread.requestStop();
            micThread = null;
        }
    }

    private void playCurrentSong() {

        String id = currentItem != null ? currentItem.id : null;
        // Needs both the controller from onReady and a non-blank id. Playback starts at 0 seconds,
        // and player errors are ignored.
        if (karaokeController != null && !StringUtils.isBlank(id)) {
            try {
                karaokeController.play(id, 0.0F);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Removes every character that is not a word character, whitespace or a literal pipe (the |
     * inside the brackets is literal), then removes one trailing whitespace character. For
     * example, "Hello, World! " becomes "Hello World " and then "Hello World". Returns null only
     * if a regex call throws.
     */
    private String sanitizeTitle(String title) {
        try {
            return title.replaceAll("[^\\w|\\s]", "").replaceAll("\\s$", "");
        } catch (Throwable e) {
            return null;
        }
    }

    private final PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onReady(KaraokeController controller) {
            // The controller is stored before playing, so this call plays the start item as soon
            // as the player is ready.
            karaokeController = controller;
            playCurrentSong();
        }

        @Override
        public void onCurrentTime(KaraokeController controller, float second) {

        }

        @Override
        public void onStateChanged(KaraokeController controller,
                                   PlayerState.State state) {

            if (diskImage != null) {
                try {
                    if (state == PlayerState.State.PLAYING) {
                        diskImage.startAnimation(diskAnimation);
                    } else {
                        diskImage.clearAnimation();
                    }
                } catch (Throwable ignored) {
                }

            }
        }

        @Override
        public void onVideoId(KaraokeController controller, String videoId) {
        }

    };

    private final FullscreenListener fullscreenListener = new FullscreenListener() {

        @Override
        public void onEnterFullscreen() {
            try {
                // Entering full screen forces landscape and hides the status bar.
                Droid2PlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                Droid2PlayerActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onExitFullscreen() {
            try {
                // Leaving full screen restores portrait and clears the full screen flag.
                Droid2PlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Droid2PlayerActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * Below Android M, this checks wired headset or Bluetooth A2DP routing. From M on, it is true
     * if any output device is wired headphones, Bluetooth A2DP or Bluetooth SCO. A null device
     * counts as type -1 and never matches, and a missing AudioManager gives false.
     */
    private boolean isHeadsetConnected() {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
            } else {
                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                if (devices != null && devices.length > 0) {
                    for (AudioDeviceInfo device : devices) {
                        int deviceType = device != null ? device.getType() : -1;

                        if (deviceType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                                || deviceType == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                                || deviceType == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {

                            return true;
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * Listens for headset plug broadcasts. Failures are ignored; unregisterHeadsetReceiver catches
     * the error from a receiver that never got registered.
     */
    private void registerHeadsetReceiver() {
        try {
            headsetReceiver = new Droid2PlayerActivity.HeadsetPlugReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(headsetReceiver, filter);
        } catch (Throwable ignored) {
        }
    }

    private void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            try {
                unregisterReceiver(headsetReceiver);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Simulates a tap on the mic stop button, going through onClick and the permission check like
     * a user tap. It does nothing if that button is not showing.
     */
    private Runnable micStopClicker = new Runnable() {
        @Override
        public void run() {
            try {
                if (micStopButton != null && micStopButton.getVisibility() == View.VISIBLE) {
                    onClick(micStopButton);
                }
            } catch (Throwable ignored) {
            }
        }
    };

    /**
     * Created together with the activity on the main thread, so posted runnables run on that
     * thread.
     */
    private final Handler handler = new Handler();

    private class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && StringUtils.isEqual(Intent.ACTION_HEADSET_PLUG, intent.getAction())) {
                    // The broadcast's state extra is 1 when plugged. Any other or missing value
                    // counts as unplugged.
                    boolean connected = intent.getIntExtra("state", 0) == 1;
                    // Only a change from connected to unplugged triggers a stop. The stop is
                    // posted to the handler rather than run inside onReceive.
                    boolean stopRequested = !connected && micConnected;
                    micConnected = connected;
                    if (stopRequested) {
                        handler.post(micStopClicker);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

}
