package ru.dalnelin.client.ui

import ru.dalnelin.client.data.DalnelinApi
import ru.dalnelin.client.data.SessionStore

/** The calls of the coroutine files; sign-in keeps the issued tokens, which DalnelinApi.login does not. */
class DalnelinRepository(private val api: DalnelinApi, private val session: SessionStore) {
    suspend fun login(email: String, password: String, captchaToken: String) =
        api.login(email, password, captchaToken).also(session::updateTokens)

    suspend fun createListingInquiry(listingId: String, body: String, captchaToken: String) =
        api.createListingInquiry(listingId, body, captchaToken)
}
