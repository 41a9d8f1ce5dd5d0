// Stand-in for the owner of a kotlin-reflect descriptor (its containing declaration), under the name descriptor/
// DescriptorHolder.kt gives it; no kotlin-reflect version has it under that name. No member of it is called.
package element

interface Owner
