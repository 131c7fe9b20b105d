package descriptors.annotations

import Ag.getValue

class DeprecatedAnnotationDescriptor(fqName: bg.a_2?, c: Xf.g_2) : AnnotationDescriptorBase(c, fqName, If.k_2.a_2.y) {

    /**
     * The map always holds exactly one entry: the deprecated argument with a fixed message.
     */
    override val allValueArguments: Map<kg.f_2, pg.g_2<*>> by c.e().e {
        mapOf(AnnotationNames.deprecated to pg.v_2("Deprecated in Java"))
    }
}
