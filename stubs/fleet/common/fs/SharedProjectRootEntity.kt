// Stand-in for fleet.common.fs: a project root shared with the workspace.
package fleet.common.fs

import com.jetbrains.rhizomedb.Entity
import fleet.api.FileAddress
import fleet.kernel.DurableEntityType

data class SharedProjectRootEntity(override val eid: Int) : Entity {
  val fileAddress by FileAddressAttr

  companion object : DurableEntityType<SharedProjectRootEntity>(SharedProjectRootEntity::class, ::SharedProjectRootEntity) {
    val FileAddressAttr = requiredValue("fileAddress", FileAddress.serializer())
  }
}
