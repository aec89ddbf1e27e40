/*
 * Keeps the feedback service passed to its constructor in a final field.
 */
package app.about.ui;

import lib.base.core.module.Module;

import app.FeedbackService;

public class AboutModule implements Module {

    public final FeedbackService service;

    public AboutModule(AboutComponent component, FeedbackService feedbackService) {
        this.service = feedbackService;
    }

}
