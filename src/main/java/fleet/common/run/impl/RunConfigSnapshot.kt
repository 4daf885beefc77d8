/*
 * Describes what a run started from; the only case is a task-based snapshot carrying the run task.
 */
package fleet.common.run.impl

import fleet.protocol.run.RunTask
import kotlinx.serialization.Serializable

/** What a run of a configuration was started from. */
@Serializable
sealed class RunConfigSnapshot {
  @Serializable
  data class TaskBased(val runTask: RunTask) : RunConfigSnapshot()
}
