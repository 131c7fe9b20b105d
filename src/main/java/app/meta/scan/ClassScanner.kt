/*
 * Holds fixed annotation class IDs and tests whether a binary class carries the container marker
 * annotation, by passing a visitor through its annotations and reading back a flag the visitor
 * sets.
 */
package app.meta.scan

import annotations.AnnotationIds
import annotations.AnnotationNames
import binary.BinaryClass
import names.ClassId
import source.SourceElement

object ClassScanner {
    /**
     * Each name becomes a top-level ClassId, and the LinkedHashSet keeps the listed order.
     */
    val SPECIAL_CLASS_IDS: Set<ClassId> = listOf(
        AnnotationNames.metadata,
        AnnotationNames.notNull,
        AnnotationNames.nullable,
        AnnotationNames.target,
        AnnotationNames.retention,
        AnnotationNames.documented,
    ).mapTo(LinkedHashSet(), ClassId::topLevel)

    val REPEATABLE_CLASS_ID: ClassId =
        ClassId.topLevel(AnnotationNames.repeatable)

    /**
     * Returns `true` when one of [klass]'s annotations is the container marker annotation.
     */
    fun hasMarkerAnnotation(klass: BinaryClass): Boolean {
        val visitor = MarkerVisitor()
        klass.visitAnnotations(visitor, null)
        return visitor.found
    }

    private class MarkerVisitor : BinaryClass.AnnotationVisitor {
        var found = false

        override fun visitEnd() = Unit

        override fun visitAnnotation(
            classId: ClassId,
            source: SourceElement,
        ): BinaryClass.ArgumentVisitor? {
            // Returning null skips the annotation's arguments, and found is never reset, so one
            // match is enough to make the result true.
            if (classId == AnnotationIds.instance.containerMarker()) found = true
            return null
        }
    }
}
