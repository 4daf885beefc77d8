/*
 * A factory that turns an entity id and initialization flag into an implementation instance bound
 * to this schema.
 */
package fleet.common.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class RunConfigEntityGeneratedSchema : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity = RunConfigEntityGeneratedImpl(eid, initialized, this)
}
