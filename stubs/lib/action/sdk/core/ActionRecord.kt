// Stand-in for the action SDK's record of one action.
package lib.action.sdk.core

data class ActionRecord(val productId: Int, val key: String, val time: Long, val type: Int, val action: Int)
