/*
 * Builds an error event whose result is ERROR, carrying a message derived from the exception and
 * the code taken from errorInfo.
 */
package gallera

class ErrorEvent(errorInfo: ErrorInfo, e: Exception) : BaseEvent(
    EventData.Result.ERROR,
   messageKey to ErrorMessages.fromException(e),
      codeKey to errorInfo.code
) {
    companion object {

        private var messageKey = jtjttt.b006400640064d006400640064("", '\u0013', '\u0003')
        private var codeKey = jtjttt.bd00640064d006400640064("", '\u00df', '\u00a2', '\u0001')
    }
}
