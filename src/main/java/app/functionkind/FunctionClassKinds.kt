/*
 * Groups the given kinds by their package name, then resolves a package and class name to the
 * first kind in that package whose prefix the class name starts with and whose remaining suffix is
 * a digit run, read as the arity. For a prefix P, the class name P12 gives arity 12, while P alone
 * or P1a skips that kind.
 */
package app.functionkind

import names.QualifiedName

class FunctionClassKinds(private val kinds: List<DeliveryMode2>) {
    /**
     * Each list keeps constructor order, so when prefixes overlap, the earliest matching kind
     * wins.
     */
    private val kindsByPackage: MutableMap<QualifiedName, MutableList<DeliveryMode2>> = LinkedHashMap()
    init {
        for (kind in kinds) {
            val packageName = kind.packageName()
            var list = kindsByPackage[packageName]
            if (list == null) {
                list = ArrayList()
                kindsByPackage[packageName] = list
            }
            list.add(kind)
        }
    }
    fun findKind(packageFqName: QualifiedName, className: String): DeliveryMode2? {
        return findKindWithArity(packageFqName, className)?.getKindValue()
    }
    fun findKindWithArity(packageFqName: QualifiedName, className: String): KindWithArity? {
        // An unknown package returns null without checking any prefixes.
        val list = kindsByPackage[packageFqName] ?: return null
        for (kind in list) {
            if (!className.startsWith(kind.prefix())) {
                continue
            }
            // A suffix that is not a digit run skips only this kind, and the search goes on.
            val arity = parseArity(className.substring(kind.prefix().length)) ?: continue
            return KindWithArity(kind, arity)
        }
        return null
    }
    // Reads a non-empty run of decimal digits; anything else gives null.
    private fun parseArity(s: String): Int? = if (s.isEmpty()) null  else
        s.fold(0) { acc, c -> acc * 10 + ((c - '0').takeIf { it in 0..9 } ?: return null) }
    data class KindWithArity(val kind: DeliveryMode2, val arity: Int) {
        fun getKindValue(): DeliveryMode2{return kind}
    }
    companion object {
        /**
         * Exposes a static getter on the class for Java callers.
         */
        @JvmStatic
        val default = FunctionClassKinds(
            listOf(
                DeliveryMode2.Function,
                DeliveryMode2.SuspendFunction,
                DeliveryMode2.KFunction,
                DeliveryMode2.KSuspendFunction
            )
        )
    }
}
