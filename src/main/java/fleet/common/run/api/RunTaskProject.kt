package fleet.common.run.api

import com.jetbrains.rhizomedb.getRequired
import fleet.api.FileAddress
import fleet.common.fs.SharedProjectRootEntity
import fleet.kernel.Durable
import fleet.kernel.byUidOrNull
import fleet.protocol.run.RunTask
import fleet.toolchain.common.api.get
import fleet.toolchain.protocol.ToolchainDescription
import fleet.toolchain.protocol.ToolchainKey
import fleet.util.UID
import fleet.util.serialization.defaultJson

private const val ORIGINAL_LOCATION: String = "originalLocation"

/**
 * Resolves the project root whose UID was stored in the task's meta by [withLocation].
 */
@Deprecated("Use with care. This property is broken by design and might yield an incorrect project root. Prefer to use projectDir()")
fun RunTask.location(): SharedProjectRootEntity? {
  val raw = meta[ORIGINAL_LOCATION]
  if (raw == null) {
    return null
  }
  val rootUid = defaultJson.decodeFromString(UID.serializer(), raw)
  // Yields null when no entity has this UID.
  return byUidOrNull(rootUid) as SharedProjectRootEntity?
}

fun RunTask.withLocation(sharedProjectRootEntity: SharedProjectRootEntity?): RunTask {
  // A null root returns the task unchanged, keeping any location already stored.
  if (sharedProjectRootEntity == null) return this
  val rootUid = sharedProjectRootEntity.getRequired(Durable.id)
  // Stores the root's UID as a JSON string under the meta key; location() decodes it with the same
  // serializer.
  return copy(meta = meta + (ORIGINAL_LOCATION to defaultJson.encodeToString(UID.serializer(), rootUid)))
}

fun RunTask.projectDir(): FileAddress? {
  return location()?.fileAddress
}

/**
 * Looks up the toolchain description for [key] in the task's project root, falling back to the host
 * of the task's working directory.
 */
fun RunTask.getToolchainDescription(key: ToolchainKey): ToolchainDescription? {
  val project = location()
  if (project != null) {
    val fromProject = key.get(project)
    if (fromProject != null) {
      return fromProject
    }
  }
  // Also reached when the project root exists but has no description for key.
  return key.get(workingDir.hostId)
}
