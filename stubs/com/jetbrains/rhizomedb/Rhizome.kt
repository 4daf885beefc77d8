// Stand-in for the rhizomedb entity database: one in-memory store of attribute values per entity.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package com.jetbrains.rhizomedb

import com.jetbrains.rhizomedb.impl.factories
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

interface Entity { val eid: Int }

enum class Indexing { INDEXED }

enum class RefFlags { CASCADE_DELETE_BY }

open class Attributes<E> {
  open inner class Attribute<T>(val name: String, val cascadeDelete: Boolean = false)

  inner class Required<T>(name: String) : Attribute<T>(name) {
    operator fun getValue(thisRef: Entity, property: KProperty<*>): T = thisRef[this]
  }

  inner class Optional<T>(name: String, cascadeDelete: Boolean = false) : Attribute<T>(name, cascadeDelete) {
    operator fun getValue(thisRef: Entity, property: KProperty<*>): T? = thisRef[this]
  }

  inner class Many<T>(name: String) : Attribute<T>(name)

  fun <T> requiredValue(name: String, serializer: KSerializer<T>, indexing: Indexing? = null) = Required<T>(name)

  fun <T> optionalValue(name: String, serializer: KSerializer<T>) = Optional<T>(name)

  fun <T : Entity> requiredRef(name: String) = Required<T>(name)

  fun <T : Entity> optionalRef(name: String, vararg flags: RefFlags) = Optional<T>(name, RefFlags.CASCADE_DELETE_BY in flags)

  fun <T : Entity> manyRef(name: String) = Many<T>(name)
}

/** Its instances come from the factory registered for [kClass]. */
open class Mixin<E : Entity>(val kClass: KClass<E>) : Attributes<E>() {
  internal open fun create(eid: Int): E = factories.getValue(kClass).create(eid, true) as E
}

private var lastEid = 0
internal val values = HashMap<Entity, HashMap<Attributes<*>.Attribute<*>, Any>>()

operator fun <T> Entity.get(attribute: Attributes<*>.Required<T>): T =
  values[this]?.get(attribute) as T? ?: error("entity $eid has no ${attribute.name}")

operator fun <T> Entity.get(attribute: Attributes<*>.Optional<T>): T? = values[this]?.get(attribute) as T?

operator fun <T> Entity.get(attribute: Attributes<*>.Many<T>): Set<T> = values[this]?.get(attribute) as Set<T>? ?: emptySet()

fun <T> Entity.getRequired(attribute: Attributes<*>.Required<T>): T = this[attribute]

/** The entities whose [attribute] holds [value]. */
fun <T> entities(attribute: Attributes<*>.Attribute<T>, value: T): Set<Entity> =
  values.filterValues { it[attribute] == value }.keys

internal fun <E : Entity> Mixin<E>.add(): E = create(++lastEid).also { values[it] = HashMap() }
