// Stand-in for kotlin-reflect's internal ProtoBuf metadata messages: the string table and the qualified name table,
// under the shrunk member names metadata/ProtoNameResolver.kt calls (w an entry by index; a qualified name's A short
// name, y kind, z parent); no kotlin-reflect version has them under those names. Only the members that file calls.
package kotlin.reflect.jvm.internal.impl.metadata;

import java.util.List;

public final class ProtoBuf {
    private ProtoBuf() {
    }

    public static final class StringTable {
        private final List<String> strings;

        public StringTable(List<String> strings) {
            this.strings = strings;
        }

        public String w(int index) {
            return strings.get(index);
        }
    }

    public static final class QualifiedNameTable {
        private final List<QualifiedName> names;

        public QualifiedNameTable(List<QualifiedName> names) {
            this.names = names;
        }

        public QualifiedName w(int index) {
            return names.get(index);
        }

        /**
         * One name: its short name (an index into the string table), its kind and its parent (an index into this
         * table, -1 for none).
         */
        public static final class QualifiedName {
            private final int parent;
            private final int shortName;
            private final Kind kind;

            public QualifiedName(int parent, int shortName, Kind kind) {
                this.parent = parent;
                this.shortName = shortName;
                this.kind = kind;
            }

            public int A() {
                return shortName;
            }

            public Kind y() {
                return kind;
            }

            public int z() {
                return parent;
            }

            public enum Kind {
                CLASS, PACKAGE, LOCAL
            }
        }
    }
}
