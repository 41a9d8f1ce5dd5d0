/*
 * Exception carrying a short reason code; throwError creates and throws one in a single call.
 */
package gallera;

public class EngineException extends IsoExceptionBase {
    public static final short REASON_GENERIC = 1;
    public EngineException(short reason) {
        super(reason);
    }

    public static void throwError(short reason) {
        throw new EngineException(reason);
    }
}
