/*
 * Tells whether a descriptor is a companion object whose outer class is a special built-in.
 */
package builtins

import descriptors.ClassDescriptor
import descriptorutils.DescriptorClassIds
import resolve.DescriptorUtils

fun BuiltInSpecialClassIds.isSpecialBuiltInClass(classDescriptor: ClassDescriptor): Boolean {
    if (DescriptorUtils.isCompanionObject(classDescriptor)) {
        val classId = DescriptorClassIds.getClassId(classDescriptor)

        // A null class ID yields a null outer ID, which the set never contains.
        if (classId?.outerClassId in this.GetClassIds()) {
            return true
        }
    }

    return false
}
