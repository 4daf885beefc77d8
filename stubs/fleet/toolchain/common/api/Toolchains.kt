// Stand-in for fleet.toolchain.common.api: answers from what a caller registers; detects nothing.
package fleet.toolchain.common.api

import fleet.common.fs.SharedProjectRootEntity
import fleet.toolchain.protocol.ToolchainDescription
import fleet.toolchain.protocol.ToolchainKey

/** Keyed by a project root or a host id, and the key. */
val knownToolchains = HashMap<Pair<Any, ToolchainKey>, ToolchainDescription>()

fun ToolchainKey.get(root: SharedProjectRootEntity): ToolchainDescription? = knownToolchains[root to this]

fun ToolchainKey.get(hostId: String): ToolchainDescription? = knownToolchains[hostId to this]
