/*
 * Pair of hooks for a dialog's positive and negative answers.
 */
package app.permission;

public interface DialogCallback {
    void onPositive();
    void onNegative();
}
