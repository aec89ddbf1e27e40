/*
 * Computes and caches a description of this app's signing certificates as colon-separated MD5 hex
 * digests, and checks names against a fixed exclusion set. getSignatureResult computes the value
 * at most once under double-checked locking. computeSignatureResult picks the signing API by SDK
 * level and hashes each non-empty certificate. It returns an unsigned result carrying the digests,
 * or a bare unsigned result when nothing could be hashed.
 */
package app.util3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import app.pkgs.AppInfoManager;
import app.signature.SignatureCheckResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SignatureUtils {

	public static final HashSet<String> excludedPackages = new HashSet<>(
			Arrays.asList("cn.sampledev.android.developertools", "cn.sampledev.android.developertools.pro",
					"cn.sampledev.developer.options", "com.samplekit.appviewer", "com.samplekit.newsecond", "com.samplekit.phone.info",
					"com.samplekit.time.diary", "com.samplekit.assistant", "com.samplekit.salary.calculator", "com.samplekit.designer.tools", "com.samplekit.search.domain"));

	public static final AtomicInteger checkCounter = new AtomicInteger(60);

	public static SignatureCheckResult cachedResult = null;

	public static SignatureCheckResult getSignatureResult(Context ctx) {
		if (cachedResult == null) {
			synchronized (SignatureUtils.class) {
				if (cachedResult == null) {
					// The result is cached only for the first context's package name, and later
					// calls return it unchanged.
					cachedResult = computeSignatureResult(ctx, ctx.getPackageName());
				}
			}
		}
		return cachedResult;
	}

	public static SignatureCheckResult computeSignatureResult(Context ctx, final String packageName) {
		// API 28 and later use GET_SIGNING_CERTIFICATES and signingInfo; older releases read the
		// signatures array.
		PackageInfo packageInfo = AppInfoManager.getInstance(ctx).getPackageInfoSafe(AndroidUtils.isSdkBelow(28) ? PackageManager.GET_SIGNATURES : PackageManager.GET_SIGNING_CERTIFICATES, packageName);
		Signature[] signatures = packageInfo != null ? (!AndroidUtils.isSdkAtLeast(28) ? packageInfo.signatures : (packageInfo.signingInfo != null ? packageInfo.signingInfo.getApkContentsSigners() : null)) : null;
		// With no package info or no signatures, the result is an unsigned result without digests.
		if (CommonUtils.isArrayEmpty(signatures)) return new SignatureCheckResult(false);
		MessageDigest hasher;
		try {
			hasher = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return new SignatureCheckResult(false);
		}

		ArrayList<String> hexDigests = new ArrayList<>();
		// One MessageDigest is reused; each digest() call also resets it, so the hashes of
		// different certificates do not mix.
		for (Signature signature : signatures) {
			if (signature == null) continue;
			byte[] encoded = signature.toByteArray();
			// Null or zero-length certificates are skipped and add no digest.
			if (encoded == null || encoded.length <= 0) continue;
			String digest = toHexDigest(hasher.digest(encoded));
			if (digest.equalsIgnoreCase(null)) return new SignatureCheckResult(true);
			hexDigests.add(digest);
		}
		if (AndroidUtils.isEmpty(hexDigests)) return new SignatureCheckResult(false);
		String[] hashes = hexDigests.toArray(new String[0]);
		SignatureCheckResult result = new SignatureCheckResult(false);
		// This result has signed false, and only the signatures array carries the data.
		result.signed = false;
		result.signatures = hashes;
		return result;
	}

	public static boolean isExcludedApp(Context ctx, CharSequence name) {
		// Debug mode or the stored preference flag turns exclusion off, and the method then
		// returns false for every name.
		if (AndroidUtils.isDebugEnabled() || AndroidUtils.getPreferenceBoolean(ctx, "datesampledev", false)) return false;
		return excludedPackages.contains(name);
	}

	/**
	 * Writes each byte as two uppercase hex digits joined by colons. For example, bytes 0x0A and
	 * 0xFF become "0a" and "ff", giving "0A:FF".
	 */
	public static String toHexDigest(byte[] digest) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < digest.length) {
			if (i > 0) sb.append(":");
			// Masking with 255 turns a negative byte such as -1 into 255, so it prints as ff
			// rather than ffffffff.
			String hex = Integer.toHexString(digest[i] & 255);
			if (hex.length() == 1) sb.append("0");
			sb.append(hex);
			++i;
		}
		return sb.toString().trim().toUpperCase();
	}
}
