// Stand-in for fleet.toolchain.protocol: a kind of toolchain, and one installed toolchain.
package fleet.toolchain.protocol

data class ToolchainKey(val id: String)

data class ToolchainDescription(val home: String)
