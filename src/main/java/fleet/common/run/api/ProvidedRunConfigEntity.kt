/*
 * A run configuration backed by a durable database entity that adds group, shared project root,
 * location, owner and an optional stored presentation to the RunConfigEntity mixin. Each property
 * reads the attribute declared in the companion, which registers the type and lists
 * RunConfigEntity as its mixin. That way nodes, name and type come from the shared attribute set.
 * The presentation override prefers the stored value and otherwise falls back to the interface
 * default.
 */
package fleet.common.run.api

import com.jetbrains.rhizomedb.Attributes
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.RefFlags
import fleet.api.Location
import fleet.common.fs.SharedProjectRootEntity
import fleet.common.run.impl.ProvidedRunConfigGroupEntity
import fleet.kernel.DurableEntityType

public data class ProvidedRunConfigEntity(override val eid: Int) : RunConfigEntity {
  public val groupEntity: ProvidedRunConfigGroupEntity? by GroupEntityAttr
  
  public val sharedProjectRootEntity: SharedProjectRootEntity by SharedProjectRootEntityAttr
  
  public val location: Location by LocationAttr
  
  public val owner: Entity? by OwnerAttr
  
  public val presentation: RunConfigPresentation? by PresentationAttr
  
  /**
   * When no presentation is stored, the interface default derives the label from the most recent
   * run or the name.
   */
  public override fun presentation(): RunConfigPresentation = presentation ?: super.presentation()
  
  public companion object : DurableEntityType<ProvidedRunConfigEntity>(ProvidedRunConfigEntity::class, ::ProvidedRunConfigEntity, RunConfigEntity) {
    // CASCADE_DELETE_BY ties this entity's lifetime to the referenced group, so deleting that
    // group also removes this configuration; the owner reference below behaves the same way.
    public val GroupEntityAttr: Attributes<ProvidedRunConfigEntity>.Optional<ProvidedRunConfigGroupEntity> =
      optionalRef("groupEntity", RefFlags.CASCADE_DELETE_BY)
    
    public val SharedProjectRootEntityAttr: Attributes<ProvidedRunConfigEntity>.Required<SharedProjectRootEntity> =
      requiredRef("sharedProjectRootEntity")
    
    public val LocationAttr: Attributes<ProvidedRunConfigEntity>.Required<Location> =
      requiredValue("location", Location.serializer())
    
    public val OwnerAttr: Attributes<ProvidedRunConfigEntity>.Optional<Entity> =
      optionalRef("owner", RefFlags.CASCADE_DELETE_BY)
    
    public val PresentationAttr: Attributes<ProvidedRunConfigEntity>.Optional<RunConfigPresentation> =
      optionalValue("presentation", RunConfigPresentation.serializer())
  }
}
