package lockdata;

/**
 * A lock's answer to an opening: its result code and the audit record it returned (Base64 text, or
 * null when the lock returned none).
 */
public class AuditTrail {

    private final Byte code;
    private final String data;

    public AuditTrail(Byte code, String data) {
        this.code = code;
        this.data = data;
    }

    public Byte getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
