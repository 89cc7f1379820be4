/*
 * Checks credentials locally, then logs in through the repository with a captcha token. On success
 * it marks the state authenticated and calls bootstrap(). On failure it only clears busy and
 * stores a friendly error.
 */
package ru.dalnelin.client.ui

import kotlinx.coroutines.flow.update

internal suspend fun DalnelinViewModel.loginCoroutine(email: String, password: String, captchaToken: String) {
    // The email is only checked for being non-blank. A password of 7 or fewer characters is
    // rejected before any request.
    if (email.isBlank() || password.length < 8) {
        fail("Введите email и пароль не короче 8 символов.")
        return
    }
    _state.update { it.copy(busy = true, error = "", notice = "") }
    runCatching { repository.login(email, password, captchaToken) }
        .onSuccess {
            // Still bootstrapping until bootstrap() below has loaded the client's data.
            _state.update { it.copy(authenticated = true, bootstrapping = true, busy = false) }
            bootstrap()
        }
        .onFailure { error -> _state.update { it.copy(busy = false, error = friendly(error)) } }
}
