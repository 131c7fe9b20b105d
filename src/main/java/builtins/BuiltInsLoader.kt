/*
 * Declares how built-in declarations become a package fragment provider, and finds one
 * implementation through the Java service loader. On first read, instance loads the
 * implementations registered under META-INF/services with this interface's class loader and keeps
 * the first one. If none is registered, reading instance throws IllegalStateException.
 */
package builtins

import app.concurrency.ConcurrencyFactory
import descriptors.ModuleDescriptor
import descriptors.PackageFragmentProvider
import deserialization.AdditionalClassPartsProvider
import deserialization.ClassDescriptorFactory
import deserialization.PlatformDependentDeclarationFilter
import java.util.ServiceLoader

/**
 * A loader and the singleton instance of the BuiltInsLoader implementation.
 */
interface BuiltInsLoader {
    fun createPackageFragmentProvider(
        storageManager: ConcurrencyFactory,
        module: ModuleDescriptor,
        classDescriptorFactories: Iterable<ClassDescriptorFactory>,
        platformDependentDeclarationFilter: PlatformDependentDeclarationFilter,
        additionalClassPartsProvider: AdditionalClassPartsProvider,
        isFallbackBuiltIns: Boolean,
    ): PackageFragmentProvider

    companion object {
        /**
         * PUBLICATION mode lets concurrent first readers each run the lookup, but only one result
         * is published to all of them.
         */
        val instance: BuiltInsLoader by lazy(LazyThreadSafetyMode.PUBLICATION) {
            ServiceLoader.load(BuiltInsLoader::class.java, BuiltInsLoader::class.java.classLoader).firstOrNull()
                ?: throw IllegalStateException(
                    "No BuiltInsLoader implementation was found. Please ensure that the META-INF/services/ " +
                        "is not stripped from your application and that the Java virtual machine is not running " +
                        "under a security manager"
                )
        }
    }
}
