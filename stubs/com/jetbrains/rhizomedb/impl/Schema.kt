// Stand-in for rhizomedb schema registration: maps a registered type to the factory of its instances.
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.Entity
import kotlin.reflect.KClass

abstract class BaseEntity(override val eid: Int, val entityClass: KClass<*>, val initialized: Boolean) : Entity

interface EntityFactory {
  fun create(eid: Int, initialized: Boolean): Entity
}

class SchemaBuilder {
  internal var superclass: KClass<*>? = null
}

fun SchemaBuilder.RTsuperclass(kClass: KClass<*>) {
  superclass = kClass
}

interface SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory
}

internal val factories = HashMap<KClass<*>, EntityFactory>()

fun register(registrar: SchemaRegistrar) {
  val builder = SchemaBuilder()
  val factory = with(registrar) { builder.registerSchema() }
  factories[builder.superclass!!] = factory
}
