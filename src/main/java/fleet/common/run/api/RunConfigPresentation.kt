/*
 * Holds the name a run configuration is shown under, serializable as a value.
 */
package fleet.common.run.api

import kotlinx.serialization.Serializable

@Serializable
data class RunConfigPresentation(val name: String)
