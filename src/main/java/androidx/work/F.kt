package androidx.work

import java.util.LinkedHashSet
import java.util.UUID
import model.WorkSpec

/**
 * Holds the id, the work spec and the tags of a work request.
 *
 * @param id       the id of the request
 * @param workSpec the spec that backs the request
 * @param tags     the tags of the request
 */
abstract class F(id: UUID, workSpec: WorkSpec, tags: LinkedHashSet<String>) {
    @JvmField
    val a: UUID = id

    @JvmField
    val b: WorkSpec = workSpec

    /**
     * Typed as a read-only Set, while the LinkedHashSet passed in keeps insertion order.
     */
    @JvmField
    val c: Set<String> = tags
}
