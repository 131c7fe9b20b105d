/*
 * Marks a module provider as the source of built-in declarations.
 */
package builtins

import descriptors.ModuleProvider

interface BuiltInsModuleProvider : ModuleProvider
