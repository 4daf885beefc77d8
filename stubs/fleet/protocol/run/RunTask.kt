// Stand-in for fleet.protocol.run: what a run executes, and the kind of task.
package fleet.protocol.run

import fleet.api.FileAddress
import kotlinx.serialization.Serializable

@Serializable
data class RunTask(val title: String?, val workingDir: FileAddress, val meta: Map<String, String> = emptyMap())

@Serializable
data class TaskType(val id: String)
