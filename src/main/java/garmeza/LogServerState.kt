/*
 * Result of loading log servers: a valid server list, or invalid.
 */
package garmeza

internal sealed class LogServerState {
    data class Valid(val servers: List<LogServer>) : LogServerState()
    abstract class Invalid : LogServerState()
}
