/*
 * Builds, once on first access, a fixed set of class IDs for the number primitive types and three
 * further built-in names.
 */
package builtins

import names.ClassId

object BuiltInSpecialClassIds {
    val specialClassIds: Set<ClassId>

    init {
        val list = PrimitiveType.NUMBER_TYPES.map { BuiltInNames.primitiveFqName(it) } +
            BuiltInNames.FqNames.specialName.toSafe() +
            BuiltInNames.FqNames.additionalName.toSafe() +
            BuiltInNames.FqNames.extraName.toSafe()

        // LinkedHashSet keeps the list order and drops duplicate IDs.
        val set = LinkedHashSet<ClassId>()
        list.mapTo(set) { ClassId.fromFqName(it) }

        specialClassIds = set
    }

    fun GetClassIds(): Set<ClassId> {
        return this.specialClassIds
    }
}
