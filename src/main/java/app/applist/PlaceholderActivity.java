package app.applist;

import android.app.Activity;

public class PlaceholderActivity extends Activity {
}
