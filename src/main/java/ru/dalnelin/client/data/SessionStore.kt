package ru.dalnelin.client.data

import android.content.Context

/** Keeps the session's tokens in SharedPreferences, so a signed-in client stays signed in. */
class SessionStore(context: Context) {
    private val prefs = context.getSharedPreferences("dalnelin_session", Context.MODE_PRIVATE)

    val accessToken: String get() = prefs.getString("access_token", "").orEmpty()
    val refreshToken: String get() = prefs.getString("refresh_token", "").orEmpty()

    fun updateTokens(tokens: TokenResponse) {
        prefs.edit().putString("access_token", tokens.accessToken).putString("refresh_token", tokens.refreshToken).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }
}
