/*
 * Registers RunConfigEntity with the schema builder as a runtime superclass. It then returns the
 * factory that builds entity instances for that registration.
 */
package fleet.common.run.api

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object RunConfigEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(RunConfigEntity::class)
    return RunConfigEntityGeneratedSchema()
  }
}
