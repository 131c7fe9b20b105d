/*
 * Lets config code use the injection module's ConfigKey2 type under the name ConfigKey.
 */
package config

typealias ConfigKey = app.di.ConfigKey2
