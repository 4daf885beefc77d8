// Stand-in for fleet.util.serialization: the shared Json format.
package fleet.util.serialization

import kotlinx.serialization.json.Json

val defaultJson: Json = Json
