/*
 * Holds the standard Base64 alphabet as UTF-8 bytes: the 64 characters A–Z, a–z, 0–9, '+' and '/',
 * built once when the class loads.
 */
package stream;

import app.overlay.OverlayActionHandler;

import okio.ByteString;

public abstract class Base64Alphabet {
    public static final byte[] STANDARD_ALPHABET;

    static {
        ByteString empty = ByteString.EMPTY;
        STANDARD_ALPHABET = OverlayActionHandler.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").getData();
        OverlayActionHandler.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
