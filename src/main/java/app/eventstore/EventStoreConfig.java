/*
 * Immutable value object holding five event-store limits: storage size cap, load batch size,
 * critical-section timeout, clean-up age and per-row blob size. DEFAULT_CONFIG supplies one
 * preset. equals, hashCode and toString each cover all five fields, so two configs built from the
 * same numbers compare equal and hash alike.
 */
package app.eventstore;

import text.TextFormat;

/** Configuration for the event store. */
public final class EventStoreConfig {

  /**
   * Argument order is storage size, batch size, timeout, clean-up age, blob size; the two long
   * slots take the L-suffixed literals.
   */
  public static final EventStoreConfig DEFAULT_CONFIG =
      new EventStoreConfig(10485760L, 200, 10000, 604800000L, 80 * 1024);
  public final long maxStorageSizeInBytes;
  public final int loadBatchSize, criticalSectionEnterTimeoutMs, maxBlobByteSizePerRow;
  public final long eventCleanUpAge;


  /**
   * Values are stored without range checks, so zero or negative limits are accepted as given.
   */
  public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs, long eventCleanUpAge, int maxBlobByteSizePerRow) {
    this.maxStorageSizeInBytes = maxStorageSizeInBytes;
    this.loadBatchSize = loadBatchSize;
    this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
    this.eventCleanUpAge = eventCleanUpAge;
    this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
  }


  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof EventStoreConfig) {
        EventStoreConfig other = (EventStoreConfig) o;
        return maxStorageSizeInBytes == other.maxStorageSizeInBytes &&
		loadBatchSize == other.loadBatchSize &&
		criticalSectionEnterTimeoutMs == other.criticalSectionEnterTimeoutMs &&
		eventCleanUpAge == other.eventCleanUpAge &&
		maxBlobByteSizePerRow == other.maxBlobByteSizePerRow;
    } else {
        return false;
    }
  }


  @Override
  public int hashCode() {
    int result = 1;
    // Each long is folded to an int by XOR-ing its high and low 32 bits. Each step multiplies the
    // running result by 1000003 and XORs in the next field, using the same five fields that equals
    // compares.
    int value = (int) (maxStorageSizeInBytes ^ (maxStorageSizeInBytes >>> 32));
    result = result * 1000003 ^ value;	
    value = (loadBatchSize);
    result = result * 1000003 ^ value;
    value = (criticalSectionEnterTimeoutMs);
    result = result * 1000003 ^ value;
    value = (int) ((eventCleanUpAge >>> 32) ^ eventCleanUpAge);
    result = result * 1000003 ^ value;
    value = (maxBlobByteSizePerRow);
    result = result * 1000003 ^ value;
    return result;
  }


  @Override
  public String toString() {
	StringBuilder build = new StringBuilder();
	build.append("EventStoreConfig{maxStorageSizeInBytes=").append(maxStorageSizeInBytes).append(", loadBatchSize=").append(loadBatchSize);
	build.append(", criticalSectionEnterTimeoutMs=").append(criticalSectionEnterTimeoutMs).append(", eventCleanUpAge=").append(eventCleanUpAge);
	build.append(", maxBlobByteSizePerRow=");
	// The last field and the closing brace are passed to TextFormat.appendAndBuild to finish the
	// string.
	return TextFormat.appendAndBuild(build, maxBlobByteSizePerRow, "}");
  }
}
