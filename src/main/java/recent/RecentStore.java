package recent;

import android.content.Context;

import java.util.ArrayList;

/**
 * The packages the user opened recently, newest first, as seen by the accessibility service named
 * by key; the app list's recent mode shows only these.
 */
public final class RecentStore {
    public static final int MAX_SIZE = 50;
    public static RecentStore instance;

    public final Context context;
    public String key;
    public final ArrayList<String> packages = new ArrayList<>();

    public RecentStore(Context context) {
        this.context = context;
    }

    public static synchronized RecentStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecentStore(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void add(CharSequence packageName) {
        if (packageName == null) {
            return;
        }
        String name = packageName.toString();
        packages.remove(name);
        packages.add(0, name);
        if (packages.size() > MAX_SIZE) {
            packages.remove(packages.size() - 1);
        }
    }

    public synchronized boolean contains(String packageName) {
        return packages.contains(packageName);
    }
}
