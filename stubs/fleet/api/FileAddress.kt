// Stand-in for fleet.api: a file on a host, and a location, here just the file it is in.
package fleet.api

import kotlinx.serialization.Serializable

@Serializable
data class FileAddress(val hostId: String, val path: String)

@Serializable
data class Location(val file: FileAddress)
