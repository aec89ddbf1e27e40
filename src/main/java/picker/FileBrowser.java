package picker;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the folders and files of one directory (argument KEY_START_PATH first); a folder opens in
 * place, a file goes to the host's file actions.
 */
public class FileBrowser extends BrowserListener implements AdapterView.OnItemClickListener {
    public ListView listView;
    public File[] entries = new File[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Object dir = currentDir;
        if (dir == null && getArguments() != null) {
            dir = new File(getArguments().getString("KEY_START_PATH", "/"));
        }
        navigateTo(dir, false);
    }

    @Override
    public void navigateTo(Object dir, boolean remember) {
        if (remember && currentDir != null) {
            history.push(currentDir);
        }
        currentDir = dir;
        File[] files = ((File) dir).listFiles();
        entries = files == null ? new File[0] : files;
        Arrays.sort(entries);
        String[] names = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            names[i] = entries[i].isDirectory() ? entries[i].getName() + "/" : entries[i].getName();
        }
        if (listView != null) {
            listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, names));
        }
        if (getActivity() != null) {
            getActivity().setTitle(((File) dir).getName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = entries[position];
        if (file.isDirectory()) {
            navigateTo(file, true);
        } else if (getActivity() instanceof FilePickerHost) {
            ((FilePickerHost) getActivity()).showFileActions(Uri.fromFile(file));
        }
    }
}
