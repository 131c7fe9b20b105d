/*
 * Thin wrappers over Koin's startKoin and loadKoinModules; Koin must be started before any modules
 * are loaded.
 */
package injection

import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.KoinAppDeclaration

fun startInjection(declaration: KoinAppDeclaration) = startKoin(declaration)

fun loadInjectionModules(modules: List<Module>) = loadKoinModules(modules)
