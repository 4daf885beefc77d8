/*
 * States of a run node; terminal ones are kept when a configuration stops.
 */
package fleet.common.run.api

import kotlinx.serialization.Serializable

@Serializable
enum class RunNodeStatus(val terminal: Boolean) {
  NOT_STARTED(false),
  RUNNING(false),
  FAILED(true),
  SUCCEED(true),
  STOPPED(true),
}
