/*
 * Defines a durable run-configuration entity that stores a serialized RunTask and can point to a
 * shared project root, exposing both through properties backed by the companion's attributes.
 */
package fleet.common.run.api

import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.DurableEntityType
import fleet.protocol.run.RunTask

data class RunTaskConfigEntity(override val eid: Int) : RunConfigEntity {
  companion object : DurableEntityType<RunTaskConfigEntity>(RunTaskConfigEntity::class, ::RunTaskConfigEntity, RunConfigEntity) {
    val RunTaskAttr = requiredValue("runTask", RunTask.serializer())

    /**
     * The reference is optional, so a config can exist without a project root attached.
     */
    val SharedProjectRootEntityAttr = optionalRef<SharedProjectRootEntity>("sharedProjectRootEntity")
  }
  
  val runTask by RunTaskAttr
  
  val sharedProjectRootEntity by SharedProjectRootEntityAttr
}
