/*
 * Static pass-throughs to platform builders and PackageManager, so callers can set
 * playback-metrics fields, assemble a ContentInfo from a ClipData and request package checksums
 * without calling those APIs directly. newContentInfoBuilder creates the builder that the three
 * ContentInfo setters then modify in place.
 */
package app.sdk;

import android.content.ClipData;
import android.content.pm.PackageManager;
import android.media.metrics.PlaybackMetrics;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import com.google.android.gms.internal.ads.zzatw;
import com.google.android.gms.internal.ads.zzaxv;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class PlatformHelper {
	
	public static void setPlaybackAudioUnderrunCount(PlaybackMetrics.Builder builder, int count) {
		builder.setAudioUnderrunCount(count);
	}
	
	public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
		return new ContentInfo.Builder(clip, source);
	}
	
	public static void setContentFlags(ContentInfo.Builder builder, int flags) {
		builder.setFlags(flags);
	}
	
	public static void setContentLinkUri(ContentInfo.Builder builder, Uri linkUri) {
		builder.setLinkUri(linkUri);
	}
	public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
		builder.setExtras(extras);
	}
	
	public static void requestPackageChecksums(PackageManager manager, String packageName, ArrayList trustedInstallers, zzatw callback) throws PackageManager.NameNotFoundException, CertificateEncodingException {
		// Passes includeSplits as false, so only the base APK is covered; the int is a bitmask of
		// required checksum types, and trustedInstallers holds the certificates whose
		// installer-supplied checksums are accepted. Results arrive asynchronously through the
		// callback.
		manager.requestChecksums(packageName, false, 8, trustedInstallers, callback);
	}

	/**
	 * Makes the same request as the overload above; only the callback type differs.
	 */
	public static void requestPackageChecksums(PackageManager manager, String packageName, ArrayList trustedInstallers, zzaxv callback) throws PackageManager.NameNotFoundException, CertificateEncodingException {
		manager.requestChecksums(packageName, false, 8, trustedInstallers, callback);
	}
}
