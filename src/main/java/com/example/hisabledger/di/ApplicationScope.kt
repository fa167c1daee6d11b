/*
 * Qualifier marking the single app-wide CoroutineScope binding for injection.
 */
package com.example.hisabledger.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationScope
