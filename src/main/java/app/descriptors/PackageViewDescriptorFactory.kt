/*
 * Defines how a package view descriptor is made for a module and fully qualified name, gives a
 * default factory, and provides a typed capability key under which a factory can be looked up.
 */
package app.descriptors

import model.CapabilityKey
import model.PackageViewDescriptor
import names.FqName
import storage.StorageManager

interface PackageViewDescriptorFactory {
    fun createPackageView(
        module: ModuleDescriptor,
        fqName: FqName,
        storageManager: StorageManager
    ): PackageViewDescriptor

    object DefaultPackageViewDescriptorFactory : PackageViewDescriptorFactory {
        override fun createPackageView(
            module: ModuleDescriptor,
            fqName: FqName,
            storageManager: StorageManager
        ): PackageViewDescriptor {
            // Builds a new instance on each call, passing all three arguments through unchanged.
            return PackageViewDescriptorImpl(
                module,
                fqName,
                storageManager
            )
        }
    }

    companion object {
        val factoryKey = CapabilityKey<PackageViewDescriptorFactory>(
            "PackageViewDescriptorFactory"
        )
    }
}
