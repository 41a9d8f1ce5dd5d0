// Stand-in for the protobuf-lite that kotlin-reflect carries inside (its GeneratedMessageLite), under the shrunk names
// metadata/ProtoExtensions.kt calls (e_2 an extension, y/v/x/w an extendable message's has, get, count and get at);
// no kotlin-reflect version has them under those names. Only the members that file calls.
package kotlin.reflect.jvm.internal.impl.protobuf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GeneratedMessageLite {

    /**
     * An extension field of messages of ContainingType, whose value is a Type.
     */
    public static class e_2<ContainingType, Type> {
    }

    /**
     * A message that carries extension fields besides its own, kept by extension as they were read.
     */
    public abstract static class ExtendableMessage<MessageType extends ExtendableMessage<MessageType>> {
        protected final Map<e_2<MessageType, ?>, Object> extensions = new HashMap<>();

        public final <Type> boolean y(e_2<MessageType, Type> extension) {
            return extensions.containsKey(extension);
        }

        @SuppressWarnings("unchecked")
        public final <Type> Type v(e_2<MessageType, Type> extension) {
            return (Type) extensions.get(extension);
        }

        public final <Type> int x(e_2<MessageType, List<Type>> extension) {
            List<?> values = (List<?>) extensions.get(extension);
            return values == null ? 0 : values.size();
        }

        @SuppressWarnings("unchecked")
        public final <Type> Type w(e_2<MessageType, List<Type>> extension, int index) {
            return ((List<Type>) extensions.get(extension)).get(index);
        }
    }
}
