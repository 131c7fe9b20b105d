/*
 * Extends the built-ins module provider contract without adding members.
 */
package builtins

interface ExtendedBuiltInsModuleProvider : BuiltInsModuleProvider
