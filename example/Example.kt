/*
 * Builds run configurations of several kinds in one change block and prints what the run API
 * reports for them. It shows status before and after a stop, and presentation with a recent run or
 * a stored presentation. It ends by counting gradle configurations before and after their group is
 * deleted.
 */
import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.impl.register
import fleet.api.FileAddress
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.*
import fleet.common.run.impl.*
import fleet.kernel.change
import fleet.protocol.run.*
import fleet.toolchain.common.api.knownToolchains
import fleet.toolchain.protocol.*

fun main() = change {
  // Registration comes before the plain configuration further down is created; the tests expect
  // such a configuration to be a RunConfigEntityGeneratedImpl.
  register(RunConfigEntityGeneratedRegistrar)
  val (dir, gradle, jdk) = Triple(FileAddress("local", "/project"), TaskType("gradle"), ToolchainKey("jdk"))
  val root = SharedProjectRootEntity.new { this[SharedProjectRootEntity.FileAddressAttr] = dir }
  knownToolchains[root to jdk] = ToolchainDescription("/opt/jdk-17")
  val task = RunTask("Build", dir).withLocation(root)
  val config = RunTaskConfigEntity.new {
    this[RunConfigEntity.NameAttr] = "build"
    this[RunConfigEntity.TypeAttr] = gradle
    this[RunTaskConfigEntity.RunTaskAttr] = task
    add(RunConfigEntity.NodesAttr, RunNodeEntity.new { this[RunNodeEntity.StatusAttr] = RunNodeStatus.RUNNING })
  }
  println("status: ${config.status()}")
  config.run { stop() }
  println("after stop: ${config.nodes.map { it.status }}")
  // Per the tests, the linked run's title "Build" then replaces the configuration name "build" in
  // the presentation.
  RecentRunLinkEntity.new {
    this[RecentRunLinkEntity.ConfigAttr] = config
    this[RecentRunLinkEntity.RecentAttr] = RunConfigRun(RunConfigSnapshot.TaskBased(task))
  }
  println("presentation: ${config.presentation()}")
  println("project dir: ${task.projectDir()}, toolchain: ${task.getToolchainDescription(jdk)}")
  val group = ProvidedRunConfigGroupEntity.new()
  val provided = ProvidedRunConfigEntity.new {
    this[RunConfigEntity.TypeAttr] = gradle
    this[ProvidedRunConfigEntity.GroupEntityAttr] = group
    this[ProvidedRunConfigEntity.PresentationAttr] = RunConfigPresentation("Test all")
  }
  println("provided presentation: ${provided.presentation()}")
  val plain = RunConfigEntity.new { this[RunConfigEntity.NameAttr] = "plain" }
  println("generated: ${plain::class.simpleName}, ${plain.status()}, ${plain.presentation()}")
  // The count covers the task configuration and the provided one, 2, since the plain one has no
  // type. Deleting the group removes the provided one, leaving 1.
  println("gradle configurations: ${entities(RunConfigEntity.TypeAttr, gradle).size}")
  group.delete()
  println("after removing the group: ${entities(RunConfigEntity.TypeAttr, gradle).size}")
}
