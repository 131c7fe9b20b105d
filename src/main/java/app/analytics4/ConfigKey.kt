/*
 * Lets code in this package use app.di.ConfigKey2 under the name ConfigKey without an import.
 */
package app.analytics4

typealias ConfigKey = app.di.ConfigKey2
