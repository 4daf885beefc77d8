// Stand-in for fleet.api: a file on a host, and a place in a file.
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class FileAddress(val hostId: String, val path: String)

@Serializable
data class Location(val file: FileAddress)
