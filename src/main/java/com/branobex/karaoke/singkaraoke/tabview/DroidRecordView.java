/*
 * Lists the recorded audio files from the app's external "MediaKaraoke/record" folder, newest
 * first. Tapping a row opens the file in an audio player. The adapter's record click opens a menu
 * of the actions in R.array.record_actions: open, rename, delete, or share for any later entry.
 * selectRecord stores the clicked row in position before the menu appears, and the rename and
 * delete callbacks later use that stored index to update recordAdapter.
 */
package com.branobex.karaoke.singkaraoke.tabview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branobex.karaoke.singkaraoke.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.FileListAdapter;
import unnamed.KeyboardUtils;
import unnamed.StorageUtils;

/**
 * Locale Record Files tab
 */
public class DroidRecordView extends AbstractTabView<File> {

    /**
     * Built in renderItems; row taps, rename and delete all go through it, so items must have been
     * rendered first.
     */
    private FileListAdapter recordAdapter;
    /**
     * Menu labels; indexes 0 to 2 map to open, rename and delete, and every other index shares.
     */
    private String[] actions;
    /**
     * The adapter row of the last record whose menu was opened; rename and delete edit the list at
     * this index.
     */
    private int position;

    public DroidRecordView(Activity activity) {
        super(activity);
        actions = activity.getResources().getStringArray(R.array.record_actions);
        getData();
    }

    @Override
    protected ArrayList<File> fetchItems() {
        File storageDir = StorageUtils.getExternalDir(activity, "MediaKaraoke/record");
        ArrayList<File> files = listRecordFiles(storageDir);
        try {
            // Sorts by descending modification time, so a file modified at 2000 comes before one
            // at 1000. If sorting throws, the directory listing order is kept.
            Collections.sort(files, (left, right) -> {
                long leftT = left.lastModified();
                long rightT = right.lastModified();
                return (Long.valueOf(rightT)).compareTo(leftT);
            });
        } catch (Throwable thr) {
        }
        return files;
    }

    @Override
    protected void showRetryButton() {
        // Shows a centred "no data" label instead of a retry control. deleteRecord also calls it
        // once the last file is gone.
        removeAllViews();
        TextView labelNoData = new TextView(activity);
        labelNoData.setText(R.string.label_no_data);
        setGravity(Gravity.CENTER);
        addView(labelNoData, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void renderItems(ArrayList<File> files) {
        super.renderItems(files);

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without attaching so it can be added below with explicit layout parameters
        // after any views added by super.renderItems.
        View recordView = inflater.inflate(R.layout.layout_listview, this, false);
        ListView recordList = (ListView) recordView.findViewById(R.id.listview);

        recordAdapter = new FileListAdapter(activity, R.layout.recorder_item, files);

        recordList.setDrawSelectorOnTop(true);
        recordList.setAdapter(recordAdapter);
        recordList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            onItemClick(parent, view, position, id);
        });
        // Row taps play directly, while this listener opens the action menu and records the row
        // index.
        recordAdapter.setOnRecordClickListener((file, position) -> selectRecord(file, position));

        setGravity(Gravity.TOP);
        addView(recordView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File selectedFile = recordAdapter.getFile(position);
        openRecord(selectedFile);
    }

    private void selectRecord(File recordFile, int position) {
        try {
            if (recordFile != null) {
                this.position = position;
                showRecordMenu(recordFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private ArrayList<File> listRecordFiles(File storageDir) {
        File[] files = storageDir.listFiles(
                (dir, filename) -> isAudioFile(dir, filename));
        return new ArrayList<File>(Arrays.asList(files));
    }

    /**
     * The suffix check is case-sensitive, so "take.MP3" or "take.mid" are not listed. The dir
     * argument is unused.
     */
    private static boolean isAudioFile(File dir, String filename) {
        return filename.endsWith(".3gp")
                || filename.endsWith(".wav")
                || filename.endsWith(".aac")
                || filename.endsWith(".mp3")
                || filename.endsWith(".midi");
    }

    private void showRecordMenu(File selectedFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(selectedFile.getName());
        // which is the index into actions and is passed on to handleMenuAction.
        builder.setItems(actions, (dialog, which) -> {
            handleMenuAction(selectedFile, dialog, which);
        });
        builder.create().show();
    }
    
    private void handleMenuAction(File selectedFile, DialogInterface dialog, int which) {
        // The menu is dismissed before any follow-up dialog or activity starts.
        dialog.dismiss();
        if (which == 0) {
            openRecord(selectedFile);
            return;
        } else if (which == 1) {
            // The chosen label becomes the rename dialog's title.
            showRenameDialog(actions[which], selectedFile);
            return;
        } else if (which == 2) {
            showDeleteConfirm(selectedFile);
            return;
        }

        try {
            // Reached for any index past 2. The file is shared as an audio stream with text naming
            // the app and its store page.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(selectedFile));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\n-------------\n"
                    + activity.getString(R.string.app_name) + "\n"
                    + "Link: market://details?id=" + activity.getPackageName());
            activity.startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
        } catch (Throwable thr) {
        }
    }
    
    private void showRenameDialog(String title, File selectedFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View textEntryView = inflater.inflate(R.layout.layout_edittext, this, false);
        final EditText input = (EditText) textEntryView.findViewById(R.id.edit_text);
        input.setText(selectedFile.getName());
        // Posting with a 100 ms delay runs the keyboard request after show() below has put the
        // dialog on screen.
        input.postDelayed(() -> {
            showKeyboard(input);
        }, 100);
        builder.setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
            renameRecord(input, title, selectedFile, dialog, which);
        });
        builder.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
            hideKeyboardOnCancel(input, dialog, which);
        });
        builder.setTitle(title);
        builder.setView(textEntryView).show();
    }

    private void showKeyboard(EditText input) {
        KeyboardUtils.showKeyboard(activity, input);
    }

    private void renameRecord(EditText input, String title, File selectedFile, DialogInterface dialog, int which) {
        KeyboardUtils.hideKeyboard(activity, input);
        // The trimmed text is used as the full new name in the same folder, so it must keep an
        // audio extension for isAudioFile to list the file again; blank input is ignored.
        String renameTo = input.getText().toString().trim();
        if (!TextUtils.isEmpty(renameTo)) {
            File newFile = new File(selectedFile.getParent(), renameTo);
            if (selectedFile.renameTo(newFile)) {
                // The list row is replaced only if the file system rename succeeded; a failed
                // rename changes nothing and shows no message.
                recordAdapter.replaceFile(position, newFile);
            }
        }
    }

    private void hideKeyboardOnCancel(EditText input, DialogInterface dialog, int which) {
        KeyboardUtils.hideKeyboard(activity, input);
    }

    private void showDeleteConfirm(File selectedFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(selectedFile.getName());
        builder.setMessage(R.string.message_delete_file);
        builder
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> deleteRecord(selectedFile, dialog, which))
                .setNegativeButton(R.string.dialog_cancel, null).show();
    }

    private void deleteRecord(File selectedFile, DialogInterface dialog, int which) {
        try {
            boolean deleted = selectedFile.delete();
            if (deleted) {
                // The row is removed only when the file was actually deleted, but the empty check
                // runs either way.
                recordAdapter.removeFile(position);
            }
            if (recordAdapter.getCount() == 0) {
                showRetryButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openRecord(File selectedFile) {
        try {
            // Any failure to start a player, such as no app handling audio, is swallowed, so the
            // tap does nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(selectedFile), "audio/*");
            activity.startActivity(intent);
        } catch (Throwable thr) {
        }
    }
}
