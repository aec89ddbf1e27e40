/*
 * Callback for a billing flow that ends in completion, an error with a reason, or cancellation.
 */
package app.pkgs;

public interface BillingCallback{
    void onComplete();

    void onError(String reason);

    void onCancel();
}
