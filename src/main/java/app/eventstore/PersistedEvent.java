package app.eventstore;

import events.AccessibilityWindow;
import events.EventBuilder;

/** Representation of an event that has been persisted, together with its id. */
public final class PersistedEvent {

  public final long eventId;
  public final EventBuilder transportContext;
  public final AccessibilityWindow event;

  public PersistedEvent(long eventId, EventBuilder transportContext, AccessibilityWindow event) {
    this.eventId = eventId;
    this.transportContext = transportContext;
    this.event = event;
  }
  
  /** Returns {@code true} if obj is a PersistedEvent with equal id, transport context and event */
  @Override
  public boolean equals(Object obj) {
    // A null argument returns false; transportContext and event must be non-null here, or this
    // throws.
    return obj == this || obj != null && obj instanceof PersistedEvent && this.eventId == ((PersistedEvent) obj).eventId && this.transportContext.equals(((PersistedEvent) obj).transportContext) && this.event.equals(((PersistedEvent) obj).event);
  }

  /** Returns a hash code value for the object */
  @Override
  public int hashCode() {
    // The hash must cover the same three fields as equals, mixed with multiply-then-XOR.
    int $h = 1;
    $h *= 1000003;
    // Folds the 64-bit id into 32 bits.
    $h ^= (int) (eventId ^ (eventId >>> 32));
    $h *= 1000003;
    $h ^= transportContext.hashCode();
    $h *= 1000003;
    $h ^= event.hashCode();
    return $h;
  }

  /** Returns a string representation of the object */
  @Override
  public String toString() {
    return "PersistedEvent{" + "id=" + eventId + ", " + "transportContext=" + transportContext + ", " + "event=" + event + "" + "}";
  }

}
