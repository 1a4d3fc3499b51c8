/*
 * Shows a list of files as rows and lets callers swap or drop entries by position, redrawing after
 * each change. The same list is handed to ArrayAdapter and kept here, so edits made through
 * replaceFile and removeFile are exactly what the adapter shows.
 */
package unnamed;

import android.app.Activity;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/** Rows of recordings: name, date and size, and a menu button that reports the recording. */
public class FileListAdapter extends ArrayAdapter<File> {
    private final ArrayList<File> files;
    private OnRecordClickListener listener;

    public FileListAdapter(Activity activity, int layout, ArrayList<File> files) {
        super(activity, layout, R.id.txt_name, files);
        this.files = files;
    }

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    public File getFile(int position) {
        return files.get(position);
    }

    public void replaceFile(int position, File file) {
        files.set(position, file);
        notifyDataSetChanged();
    }

    public void removeFile(int position) {
        files.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class fills txt_name with the file's toString, the full path, which the next
        // line replaces with just the name.
        View row = super.getView(position, convertView, parent);
        File file = files.get(position);
        ((TextView) row.findViewById(R.id.txt_name)).setText(file.getName());
        ((TextView) row.findViewById(R.id.txt_info)).setText(DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified())
                + "  " + Formatter.formatShortFileSize(getContext(), file.length()));
        // The handler keeps the position from this bind; notifyDataSetChanged after each edit
        // rebinds the rows, so it stays current.
        row.findViewById(R.id.btn_more).setOnClickListener(v -> {
            // With no listener set, the button does nothing.
            if (listener != null) listener.onRecordClick(file, position);
        });
        return row;
    }

    public interface OnRecordClickListener {
        void onRecordClick(File file, int position);
    }
}
