package cl

import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.indexKey
import kotlin.reflect.KClass

/**
 * Appends clazz to the existing list from factory.beanDefinition.secondaryTypes, then rebuilds the key from the updated
 * definition.
 */
fun <S> KoinDefinition<out S>.a(clazz: KClass<S>): KoinDefinition<out S> {
    factory.beanDefinition.secondaryTypes = factory.beanDefinition.secondaryTypes + clazz
    val key = indexKey(clazz, factory.beanDefinition.qualifier, factory.beanDefinition.scopeQualifier)
    module.saveMapping(key, factory)
    return this
}
