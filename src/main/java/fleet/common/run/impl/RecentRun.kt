/*
 * Records the latest run of a configuration as a link entity that refers to the configuration and
 * holds the run's snapshot.
 */
package fleet.common.run.impl

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.entities
import fleet.common.run.api.RunConfigEntity
import fleet.kernel.DurableEntityType
import kotlinx.serialization.Serializable

/** A run of a configuration. */
@Serializable
data class RunConfigRun(val snapshot: RunConfigSnapshot)

/** Links a configuration to its most recent run. */
data class RecentRunLinkEntity(override val eid: Int) : Entity {
  val recent by RecentAttr

  companion object : DurableEntityType<RecentRunLinkEntity>(RecentRunLinkEntity::class, ::RecentRunLinkEntity) {
    val ConfigAttr = requiredRef<RunConfigEntity>("config")
    val RecentAttr = requiredValue("recent", RunConfigRun.serializer())
  }
}

/**
 * Finds the link whose config attribute is this configuration; singleOrNull gives null both when
 * none exists and when two or more do.
 */
fun RunConfigEntity.getRecentLink(): RecentRunLinkEntity? =
  entities(RecentRunLinkEntity.ConfigAttr, this).singleOrNull() as RecentRunLinkEntity?
