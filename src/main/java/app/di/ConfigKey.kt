package app.di

/** The app's configuration keys are the entries of [ConfigKey2]; this name is what most callers import. */
typealias ConfigKey = ConfigKey2
