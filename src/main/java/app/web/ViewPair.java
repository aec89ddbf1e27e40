package app.web;

import android.view.View;

import job.CancelableJob;

/**
 * Pairs a view with a CancelableJob. Neither reference can change after construction.
 */
public final class ViewPair {

    public final View view;

    public final CancelableJob config;

    public ViewPair(View view, CancelableJob config) {
        this.view = view;
        this.config = config;
    }
}
