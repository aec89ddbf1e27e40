package app.viewer;

import app.web.WebActivity;

/**
 * The plain in-app web page: adds nothing to WebActivity. ShareIntentFactory opens it when no
 * other page class is given.
 */
public class ViewerBase extends WebActivity {
}
