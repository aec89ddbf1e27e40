package app.applist;

import android.app.Activity;

public class EmptyActivity extends Activity {
}
