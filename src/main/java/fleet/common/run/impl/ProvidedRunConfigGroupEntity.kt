/*
 * Declares a durable entity with no attributes of its own; it serves only as the target of a
 * provided configuration's group reference.
 */
package fleet.common.run.impl

import com.jetbrains.rhizomedb.Entity
import fleet.kernel.DurableEntityType

/** A group of provided run configurations; removing it removes them. */
data class ProvidedRunConfigGroupEntity(override val eid: Int) : Entity {
  companion object : DurableEntityType<ProvidedRunConfigGroupEntity>(ProvidedRunConfigGroupEntity::class, ::ProvidedRunConfigGroupEntity)
}
