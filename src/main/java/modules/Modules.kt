/*
 * Wraps Koin's module builder and factory declaration under app-level names; provideFactory keeps
 * T reified, so the factory is registered for T.
 */
package modules

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.ModuleDeclaration
import org.koin.dsl.module

fun createModule(declaration: ModuleDeclaration) = module(moduleDeclaration = declaration)

inline fun <reified T> Module.provideFactory(noinline definition: Definition<T>) = factory(definition = definition)
