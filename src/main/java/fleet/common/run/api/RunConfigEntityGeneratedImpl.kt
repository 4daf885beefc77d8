/*
 * The concrete entity object for RunConfigEntity, built on BaseEntity, which keeps the schema that
 * created it behind a private setter.
 */
package fleet.common.run.api

import com.jetbrains.rhizomedb.impl.BaseEntity

public class RunConfigEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  
  entitySchema: RunConfigEntityGeneratedSchema,
) : BaseEntity(eid, RunConfigEntity::class, initialized), RunConfigEntity {
  public var entitySchema: RunConfigEntityGeneratedSchema = entitySchema
    private set
}
