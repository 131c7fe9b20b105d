package app.di

import gardetor.GardetorRepository
import app.gardetor.GardetorUseCase
import org.koin.core.module.Module

/**
 * Network-level bindings; GardetorUseCase depends on the GardetorRepository registered here.
 */
object NetworkModule {

    fun defineModule(module: Module) {
        module.single<GardetorRepository> { GardetorRepository(get()) }
        // Factory scope gives each consumer its own use case while they share one repository.
        module.factory<GardetorUseCase> { GardetorUseCase(get()) }
    }
}
