/*
 * Gives Java's deprecated annotation a descriptor whose only argument is a fixed message, built
 * lazily through the resolver context's storage manager.
 */
package descriptors.annotations

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue
import kotlin.reflect.jvm.internal.impl.storage.getValue

class DeprecatedAnnotationDescriptor(fqName: JavaAnnotation?, c: LazyJavaResolverContext) : AnnotationDescriptorBase(c, fqName, StandardNames.FqNames.deprecated) {

    /**
     * The map is built once, on first access, and always holds one entry whatever arguments the
     * Java annotation carries.
     */
    override val allValueArguments: Map<Name, ConstantValue<*>> by c.storageManager.createLazyValue {
        mapOf(AnnotationNames.deprecated to StringValue("Deprecated in Java"))
    }
}
