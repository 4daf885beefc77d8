/*
 * Checks the run-configuration API inside change blocks: status aggregation over nodes, stop,
 * presentation sources and cascading removal of provided configurations. It also covers lookup by
 * task type, the generated schema, task location and toolchain lookup, with helpers that share one
 * directory.
 */
package fleet.common.run.api

import com.jetbrains.rhizomedb.entities
import com.jetbrains.rhizomedb.impl.register
import fleet.api.FileAddress
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.api.RunConfigEntity.Companion.TypeAttr
import fleet.common.run.api.RunNodeStatus.*
import fleet.common.run.impl.*
import fleet.kernel.*
import fleet.protocol.run.*
import fleet.toolchain.common.api.knownToolchains
import fleet.toolchain.protocol.*
import org.junit.Assert.*
import org.junit.Test

class RunConfigTest {
  private val dir = FileAddress("host", "/p")

  /**
   * Each status becomes one node, so config() has no nodes; no run task is set, and the type
   * defaults to an empty id.
   */
  private fun SharedChangeScope.config(vararg statuses: RunNodeStatus, type: TaskType = TaskType("")) = RunTaskConfigEntity.new {
    this[RunConfigEntity.NameAttr] = "name"
    this[TypeAttr] = type
    for (s in statuses) add(RunConfigEntity.NodesAttr, RunNodeEntity.new { this[RunNodeEntity.StatusAttr] = s })
  }

  private fun SharedChangeScope.linkRun(config: RunConfigEntity, title: String?) = RecentRunLinkEntity.new {
    this[RecentRunLinkEntity.ConfigAttr] = config
    this[RecentRunLinkEntity.RecentAttr] = RunConfigRun(RunConfigSnapshot.TaskBased(RunTask(title, dir)))
  }

  private fun SharedChangeScope.located() = RunTask(null, dir).withLocation(SharedProjectRootEntity.new { this[SharedProjectRootEntity.FileAddressAttr] = dir })

  @Test
  fun status() = change {
    // The cases fix the aggregation order: no nodes gives NOT_STARTED, any RUNNING wins over
    // FAILED, FAILED over SUCCEED, and SUCCEED over STOPPED.
    assertEquals(NOT_STARTED, config().status())
    assertEquals(RUNNING, config(FAILED, RUNNING).status())
    assertEquals(FAILED, config(SUCCEED, FAILED).status())
    assertEquals(SUCCEED, config(SUCCEED, STOPPED).status())
  }

  @Test
  fun stopKeepsTerminalStatuses() = change {
    val config = config(NOT_STARTED, RUNNING, FAILED, SUCCEED)
    config.run { stop() }
    // Sorted by enum order so the check does not depend on node order: the two terminal statuses
    // stay, and NOT_STARTED and RUNNING both become STOPPED.
    assertEquals(listOf(FAILED, SUCCEED, STOPPED, STOPPED), config.nodes.map { it.status }.sorted())
  }

  @Test
  fun presentation() = change {
    val (titled, untitled) = config() to config()
    assertEquals("name", titled.presentation().name)
    linkRun(titled, "title")
    linkRun(untitled, null)
    // A linked run's title replaces the name, a null title falls back to the name, and a stored
    // presentation wins over any link.
    assertEquals("title", titled.presentation().name)
    assertEquals("name", untitled.presentation().name)
    val provided = ProvidedRunConfigEntity.new { this[ProvidedRunConfigEntity.PresentationAttr] = RunConfigPresentation("stored") }
    linkRun(provided, "title")
    assertEquals("stored", provided.presentation().name)
  }

  @Test
  fun removingGroupOrOwnerRemovesProvidedConfigs() = change {
    val (group, owner, type) = Triple(ProvidedRunConfigGroupEntity.new(), RunNodeEntity.new(), TaskType("p"))
    ProvidedRunConfigEntity.new { this[TypeAttr] = type; this[ProvidedRunConfigEntity.GroupEntityAttr] = group }
    val owned = ProvidedRunConfigEntity.new { this[TypeAttr] = type; this[ProvidedRunConfigEntity.OwnerAttr] = owner }
    group.delete()
    // Only the configuration in the group goes; the owned one stays until its owner, here a bare
    // run node, is deleted too.
    assertEquals(setOf(owned), entities(TypeAttr, type))
    owner.delete()
    assertEquals(emptySet<Any>(), entities(TypeAttr, type))
  }

  @Test
  fun lookupByTaskType() = change {
    val a = config(type = TaskType("a"))
    config(type = TaskType("b"))
    assertEquals(setOf(a), entities(TypeAttr, TaskType("a")))
  }

  @Test
  fun generatedSchema() = change {
    register(RunConfigEntityGeneratedRegistrar)
    val config = RunConfigEntity.new { this[RunConfigEntity.NameAttr] = "plain" }
    // A plain RunConfigEntity created after registration is the generated class and, with no nodes
    // or link, reports NOT_STARTED and its own name.
    assertTrue(config is RunConfigEntityGeneratedImpl)
    assertEquals(NOT_STARTED to "plain", config.status() to config.presentation().name)
  }

  @Test
  fun location() = change {
    val task = located()
    assertEquals(dir, task.projectDir())
    // Passing no location returns an equal task, and a task never given one has none.
    assertEquals(task, task.withLocation(null))
    assertNull(RunTask(null, dir).location())
    // Deleting the root leaves the task value unchanged, but its location then resolves to null.
    task.location()!!.delete()
    assertNull(task.location())
  }

  @Test
  fun toolchainDescription() = change {
    val (key, task) = ToolchainKey("jdk") to located()
    knownToolchains["host" to key] = ToolchainDescription("host")
    // With only the host entry, both tasks resolve through the working dir's host id; once the
    // root has its own entry, the located task prefers it.
    assertEquals("host", task.getToolchainDescription(key)?.home)
    assertEquals("host", RunTask(null, dir).getToolchainDescription(key)?.home)
    knownToolchains[task.location()!! to key] = ToolchainDescription("root")
    assertEquals("root", task.getToolchainDescription(key)?.home)
  }
}
