/*
 * Builds names for Kotlin metadata from a string table and a qualified-name table.
 * resolveQualifiedName starts at an entry and follows the index each entry gives until it reaches
 * -1, sorting the short names into package and class parts. getQualifiedName and isLocalName each
 * repeat this walk, because nothing is cached.
 */
package metadata

import java.util.LinkedList
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * Retrieve names from string and qualified name tables
 * @see ProtoBuf.StringTable
 * @see ProtoBuf.QualifiedNameTable
 */
class ProtoNameResolver(private val strings: ProtoBuf.StringTable,
                        private val qualifiedNames: ProtoBuf.QualifiedNameTable) : NameResolver {

    private fun resolveQualifiedName(index: Int): Triple<List<String>, List<String>, Boolean> {
        val packageParts = LinkedList<String>()
        val classParts = LinkedList<String>()
        var local = false
        var currentIndex = index
        // Because addFirst is used, the entry at the starting index ends up last in its list, and
        // the entry reached last ends up first.
        while (currentIndex != -1) {
            val proto = qualifiedNames.w(currentIndex)
            val shortName = strings.w(proto.A())
            // The !! throws on a null kind. A LOCAL entry joins the class parts and marks the
            // whole name as local.
            when (proto.y()!!) {
                ProtoBuf.QualifiedNameTable.QualifiedName.Kind.CLASS ->
                    classParts.addFirst(shortName)
                ProtoBuf.QualifiedNameTable.QualifiedName.Kind.PACKAGE ->
                    packageParts.addFirst(shortName)
                ProtoBuf.QualifiedNameTable.QualifiedName.Kind.LOCAL -> {
                    classParts.addFirst(shortName)
                    local = true
                }
                else -> {}
            }
            currentIndex = proto.z()
        }
        return Triple(packageParts, classParts, local)
    }

    override fun getQualifiedName(index: Int): String =
        with(resolveQualifiedName(index)) {
            val className = second.joinToString(".")
            // Example: package parts kotlin, collections and class parts Map, Entry give
            // kotlin/collections/Map.Entry. With no package parts the result is just Map.Entry.
            if (first.isEmpty()) className else first.joinToString("/") + "/" + className
        }

    override fun isLocalName(index: Int): Boolean = resolveQualifiedName(index).third

    override fun getString(index: Int): String = strings.w(index)
}
