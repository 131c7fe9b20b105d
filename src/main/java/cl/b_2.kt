package cl

import Wk.a_2

/**
 * Builds an a_2 module and runs the declaration block on it before returning it.
 */
inline fun a(createdAtStart: Boolean = false,
           moduleDeclaration: a_2.() -> Unit
): a_2 {
    return a_2(createdAtStart).apply(moduleDeclaration)
}
