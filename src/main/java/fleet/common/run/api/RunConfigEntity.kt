/*
 * Shared attributes and behaviour for every run configuration: the nodes it has run, its name,
 * navigation key and task type, read through the attributes in the companion. The display label
 * and the overall status are both derived from the nodes and from the latest run link.
 */
package fleet.common.run.api

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.Indexing
import com.jetbrains.rhizomedb.Mixin
import com.jetbrains.rhizomedb.get
import fleet.common.run.impl.RunConfigSnapshot
import fleet.common.run.impl.getRecentLink
import fleet.kernel.SharedChangeScope
import fleet.protocol.run.TaskType
import kotlinx.serialization.builtins.serializer

public interface RunConfigEntity : Entity {
  
  public val nodes: Set<RunNodeEntity> 
    get() = this[NodesAttr]
  
  public val name: String 
    get() = this[NameAttr]
  
  public val navigationKey: String? 
    get() = this[NavigationKeyAttr]
  
  public val type: TaskType 
    get() = this[TypeAttr]
  
  // Prefers the task title of the most recent task-based run over the configuration name.
  public fun presentation(): RunConfigPresentation {
    // Either link step may be null, in which case mostRecent is null and the name is used.
    val mostRecent: RunConfigSnapshot? = getRecentLink()?.recent?.snapshot
    // Only task-based snapshots carry a task title; for other snapshot kinds or a null title the
    // configuration name is shown.
    val mostPreciseName: String = (mostRecent as? RunConfigSnapshot.TaskBased)?.runTask?.title ?: name
    return RunConfigPresentation(mostPreciseName)
  }
  
  /**
   * Declared on SharedChangeScope so the status writes run inside a shared change; nodes already
   * in a terminal state keep their status.
   */
  public fun SharedChangeScope.stop() {
    nodes.forEach { node ->
                    if(!node.status.terminal) {
                      node[RunNodeEntity.StatusAttr] = RunNodeStatus.STOPPED
                    }
                  }
  }
  
  /**
   * Checks run in order, so running outranks failed: {FAILED, RUNNING} gives RUNNING, {FAILED,
   * STOPPED} gives FAILED, and {STOPPED} gives SUCCEED.
   */
  public fun status(): RunNodeStatus = when {
                                         nodes.isEmpty() -> RunNodeStatus.NOT_STARTED
                                         
                                         nodes.any {
                    it.status == RunNodeStatus.RUNNING
                  } -> RunNodeStatus.RUNNING
                                         
                                         nodes.any {
                    it.status == RunNodeStatus.FAILED
                  } -> RunNodeStatus.FAILED
                                         
                      else -> RunNodeStatus.SUCCEED
                                       }
  
  public companion object : Mixin<RunConfigEntity>(RunConfigEntity::class) {
    public val NodesAttr: Attributes<RunConfigEntity>.Many<RunNodeEntity> = manyRef("nodes")
    
    public val NameAttr: Attributes<RunConfigEntity>.Required<String> = requiredValue("name", String.serializer())
    
    public val NavigationKeyAttr: Attributes<RunConfigEntity>.Optional<String> = optionalValue("navigationKey", String.serializer())
    
    /**
     * Indexed so configurations can be queried by task type.
     */
    public val TypeAttr: Attributes<RunConfigEntity>.Required<TaskType> = requiredValue("type", TaskType.serializer(), Indexing.INDEXED)
  }
}
