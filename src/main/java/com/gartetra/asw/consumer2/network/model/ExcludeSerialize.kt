package com.gartetra.asw.consumer2.network.model

import kotlin.annotation.AnnotationRetention.RUNTIME
import kotlin.annotation.AnnotationTarget.FIELD

/**
 * Indicates that the annotated element will be excluded on gson serialization.
 */
@Target(FIELD)
@Retention(RUNTIME)
annotation class ExcludeSerialize
