// Stand-in for kotlin-reflect's internal NameResolver (how a metadata reader resolves string and qualified-name
// indices), in the package metadata/ProtoNameResolver.kt implements it from; no kotlin-reflect version has it there.
package metadata

interface NameResolver {
    fun getString(index: Int): String

    fun getQualifiedName(index: Int): String

    fun isLocalName(index: Int): Boolean
}
