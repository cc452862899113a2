// Stand-in for android-file-chooser's ChooserDialog (com.obsez.android.lib.filechooser, 1.1.x API), which
// is not served: a dialog that lists a folder's entries; picking a folder opens it, picking a file hands
// its path and File to the Result listener.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooserDialog {
    private Context context;
    private boolean dirOnly;
    private boolean allowHidden;
    private String[] suffixes = {};
    private File folder;
    private int titleRes;
    private int okRes;
    private int cancelRes;
    private Result result;
    private AlertDialog dialog;

    public interface Result {
        void onChoosePath(String dir, File dirFile);
    }

    public ChooserDialog with(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Lists folders, and unless dirOnly the files whose extension (the text after the last dot,
     * "" when there is none) equals one of the suffixes; any file when no suffix is given.
     */
    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... suffixes) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        this.suffixes = suffixes;
        return this;
    }

    public ChooserDialog withStartFile(String startFile) {
        this.folder = new File(startFile);
        return this;
    }

    public ChooserDialog withResources(int titleRes, int okRes, int cancelRes) {
        this.titleRes = titleRes;
        this.okRes = okRes;
        this.cancelRes = cancelRes;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog build() {
        List<File> entries = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareTo(b.getName()));
            for (File file : files) {
                if ((allowHidden || !file.getName().startsWith(".")) && (file.isDirectory() || (!dirOnly && matches(file.getName())))) {
                    entries.add(file);
                }
            }
        }
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = entries.get(i).getName() + (entries.get(i).isDirectory() ? "/" : "");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setItems(names, (d, which) -> pick(entries.get(which)))
                .setNegativeButton(cancelRes, null);
        if (dirOnly) {
            // With folders only, OK picks the folder being shown.
            builder.setPositiveButton(okRes, (d, which) -> result.onChoosePath(folder.getAbsolutePath(), folder));
        }
        dialog = builder.create();
        return this;
    }

    public ChooserDialog show() {
        dialog.show();
        return this;
    }

    private boolean matches(String name) {
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
        for (String suffix : suffixes) {
            if (suffix.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return suffixes.length == 0;
    }

    private void pick(File file) {
        if (file.isDirectory()) {
            folder = file;
            build().show();
        } else {
            result.onChoosePath(file.getAbsolutePath(), file);
        }
    }
}
