/*
 * Builds the app-wide network stack for Hilt. The base URL comes from preferences and feeds
 * Retrofit, which uses Gson for bodies and an OkHttp client that adds the saved token to requests.
 * Retrofit then creates RennoRoApi. The client, Retrofit and the API are singletons.
 */
package com.rennoro.patient.di

import com.rennoro.patient.data.local.PreferencesManager
import com.rennoro.patient.data.remote.RennoRoApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * This provider is not scoped, so the URL is read each time it is injected; the singleton
     * Retrofit keeps the value it received when it was first built.
     */
    @Provides
    fun provideBaseUrl(preferences: PreferencesManager): String = preferences.getBaseUrl()

    /** Sends the saved token, read at each request, as a bearer token. */
    @Provides
    @Singleton
    fun provideOkHttpClient(preferences: PreferencesManager): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = preferences.getToken()
                // A request made with no saved token, or an empty one, goes out without an
                // Authorization header.
                val request = if (token.isNullOrEmpty()) {
                    chain.request()
                } else {
                    chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                }
                chain.proceed(request)
            }
            .build()

    @Provides
    @Singleton
    fun provideRetrofit(baseUrl: String, client: OkHttpClient): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    @Provides
    @Singleton
    fun provideRennoRoApi(retrofit: Retrofit): RennoRoApi = retrofit.create(RennoRoApi::class.java)
}
