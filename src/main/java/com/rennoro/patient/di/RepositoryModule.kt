/*
 * Binds AuthRepository to AuthRepositoryImpl as one app-wide instance, so every injection of the
 * interface shares the same session-handling object.
 */
package com.rennoro.patient.di

import com.rennoro.patient.data.repository.AuthRepository
import com.rennoro.patient.data.repository.AuthRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository
}
