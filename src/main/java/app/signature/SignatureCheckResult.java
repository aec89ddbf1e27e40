package app.signature;

/**
 * Result of the app signature check: whether it matched, and the signer hashes sent to the server.
 */
public final class SignatureCheckResult {
    public boolean signed;
    public String[] signatures;

    public SignatureCheckResult(boolean signed) {
        this.signed = signed;
    }
}
