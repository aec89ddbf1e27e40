package app.viewer;

import app.web.WebActivity;

/**
 * Adds nothing to WebActivity; viewer screens can share it as a common base type.
 */
public class ViewerBase extends WebActivity {
}
