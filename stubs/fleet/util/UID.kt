// Stand-in for fleet.util.UID: a serializable identifier.
package fleet.util

import kotlinx.serialization.Serializable

@Serializable
data class UID(val id: String)
