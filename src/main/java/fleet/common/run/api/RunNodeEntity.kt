/*
 * Stores one run node as a durable entity with a required, serialized status; configurations
 * collect nodes and derive their own status from them.
 */
package fleet.common.run.api

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Entity
import fleet.kernel.DurableEntityType

data class RunNodeEntity(override val eid: Int) : Entity {
  val status: RunNodeStatus by StatusAttr

  companion object : DurableEntityType<RunNodeEntity>(RunNodeEntity::class, ::RunNodeEntity) {
    val StatusAttr: Attributes<RunNodeEntity>.Required<RunNodeStatus> = requiredValue("status", RunNodeStatus.serializer())
  }
}
