package app.viewer;

import android.content.Context;
import android.util.AttributeSet;

import app.web.CustomWebView;

/**
 * Only passes the layout constructor through to CustomWebView, so it can be inflated from XML.
 */
public class ViewerWebView extends CustomWebView {
    public ViewerWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
