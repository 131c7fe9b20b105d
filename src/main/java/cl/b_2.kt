package cl

import org.koin.core.module.Module

/**
 * Builds a Module and runs the declaration block on it before returning it.
 */
inline fun a(createdAtStart: Boolean = false,
           moduleDeclaration: Module.() -> Unit
): Module {
    return Module(createdAtStart).apply(moduleDeclaration)
}
