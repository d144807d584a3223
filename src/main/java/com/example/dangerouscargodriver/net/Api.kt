/*
 * Builds one shared ApiService on first access. Every call carries the stored token, and Gson
 * turns each JSON answer into the ResultResponse the endpoint declares.
 */
package com.example.dangerouscargodriver.net

import com.example.dangerouscargodriver.BaseApplication
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.entry.controller.AuthController
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** The Retrofit service of the server at R.string.base_url; each call carries the login token. */
object Api {
    /**
     * by lazy builds the client and the service once, on first use, and is synchronized by default
     * so concurrent first calls share one instance. R.string.base_url is read at that moment.
     */
    private val service: ApiService by lazy {
        // A call that needs more than 15 s to connect, or waits more than 30 s between reads,
        // throws, and request() turns that into code -1.
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = AuthController.Instance().token
                // The token is read on each request, so one set or cleared after the service is
                // built still applies to the next call. A null or empty token sends no header.
                val request = chain.request().newBuilder()
                if (!token.isNullOrEmpty()) request.header("token", token)
                chain.proceed(request.build())
            }
            .build()
        // Retrofit rejects a base URL that does not end in "/", because the endpoint paths here
        // are relative to it.
        Retrofit.Builder()
            .baseUrl(BaseApplication.getAppContext().getString(R.string.base_url))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    @JvmStatic
    fun getApiService(): ApiService = service
}
