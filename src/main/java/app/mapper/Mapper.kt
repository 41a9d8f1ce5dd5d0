/*
 * Declares a one-way conversion from a JSON shape into an entity.
 */
package app.mapper

interface Mapper<out ENTITY, in JSON> {
    fun map(json: JSON): ENTITY
}
