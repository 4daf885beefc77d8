// Stand-in for fleet.kernel: durable entity types, and the change scope that writes the in-memory store.
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package fleet.kernel

import com.jetbrains.rhizomedb.*
import fleet.util.UID
import java.util.UUID
import kotlin.reflect.KClass

object Durable : Attributes<Entity>() {
  val id = requiredValue("id", UID.serializer())
}

open class DurableEntityType<E : Entity>(kClass: KClass<E>, private val constructor: (Int) -> E, vararg mixins: Mixin<*>) : Mixin<E>(kClass) {
  override fun create(eid: Int): E = constructor(eid)
}

fun byUidOrNull(uid: UID): Entity? = entities(Durable.id, uid).singleOrNull()

fun <T> change(block: SharedChangeScope.() -> T): T = SharedChangeScope().block()

class SharedChangeScope internal constructor() {
  fun <E : Entity> Mixin<E>.new(init: E.() -> Unit = {}): E {
    val entity = add()
    if (this is DurableEntityType) entity[Durable.id] = UID(UUID.randomUUID().toString())
    return entity.apply(init)
  }

  operator fun <T : Any> Entity.set(attribute: Attributes<*>.Attribute<T>, value: T) {
    values.getValue(this)[attribute] = value
  }

  fun <T> Entity.add(attribute: Attributes<*>.Many<T>, value: T) {
    (values.getValue(this).getOrPut(attribute) { HashSet<T>() } as MutableSet<T>).add(value)
  }

  /** Also deletes each entity that refers to this one through a CASCADE_DELETE_BY ref. */
  fun Entity.delete() {
    values.remove(this) ?: return
    for ((referrer, attributes) in values.entries.toList()) {
      for ((attribute, value) in attributes.entries.toList()) when {
        value is MutableSet<*> -> value.remove(this)
        value != this -> {}
        attribute.cascadeDelete -> referrer.delete()
        else -> attributes.remove(attribute)
      }
    }
  }
}
