/*
 * Application subclass that builds one TokenManager in onCreate, passes it to RetrofitClient.init,
 * and publishes itself as the companion instance; getInstance throws if called before onCreate has
 * run.
 */
package com.example

import android.app.Application
import com.example.data.api.RetrofitClient
import com.example.data.local.TokenManager

class LittleHomeApp : Application() {

    lateinit var tokenManager: TokenManager
        private set

    override fun onCreate() {
        super.onCreate()
        instance = this
        tokenManager = TokenManager(this)
        RetrofitClient.init(this, tokenManager)
    }

    companion object {
        private lateinit var instance: LittleHomeApp

        fun getInstance(): LittleHomeApp = instance
    }
}
