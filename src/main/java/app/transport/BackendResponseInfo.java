/*
 * Value object pairing a non-null backend response status with the wait before the next request in
 * milliseconds. Both fields are final, and equality and hashing use both of them.
 */
package app.transport;

import com.google.android.datatransport.runtime.backends.BackendResponse;

public final class BackendResponseInfo {

	public final BackendResponse.Status status;

	public final long nextRequestWaitMillis;

	public BackendResponseInfo(BackendResponse.Status status, long nextRequestWaitMillis) {
		if (status == null) {
			throw new NullPointerException("Null status");
		}
		this.status = status;
		this.nextRequestWaitMillis = nextRequestWaitMillis;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof BackendResponseInfo)) return false;
		BackendResponseInfo that = (BackendResponseInfo) o;
		return this.status.equals(that.status) && this.nextRequestWaitMillis == that.nextRequestWaitMillis;
	}

	@Override
	public final int hashCode() {
		// Starts at 1000003, xors in the status hash and multiplies by 1000003, then xors in the
		// long folded to an int by xoring its high and low 32 bits; a wait of 5 ms folds to 5.
		int h1 = (int) 1000003;
		h1 ^= this.status.hashCode();
		h1 *= 1000003;
		long val = this.nextRequestWaitMillis;
		h1 ^= (int)(val ^ (val >>> 32));
		return h1;
	}

	@Override
	public final String toString() {
		return "BackendResponse{status=" + this.status + ", nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
	}

}
