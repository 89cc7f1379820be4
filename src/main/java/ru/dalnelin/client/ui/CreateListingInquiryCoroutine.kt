/*
 * Checks an inquiry body locally, sends it for a listing through the repository with a captcha
 * token, and folds the result into the view-model state. busy is set before the call and cleared
 * on both success and failure.
 */
package ru.dalnelin.client.ui

import kotlinx.coroutines.flow.update
import ru.dalnelin.client.data.Listing

internal suspend fun DalnelinViewModel.createListingInquiryCoroutine(body: String, listing: Listing, captchaToken: String) {
    val text = body.trim()
    // Length is measured after trimming, so whitespace-only or one-character text fails before any
    // request is made.
    if (text.length !in 2..2000) {
        fail("Напишите вопрос владельцу.")
        return
    }
    _state.update { it.copy(busy = true, error = "", notice = "") }
    // Uses the first non-blank of listingId, id and slug.
    val target = listing.listingId.ifBlank { listing.id }.ifBlank { listing.slug }
    runCatching { repository.createListingInquiry(target, body, captchaToken) }
        .onSuccess { inquiry ->
            _state.update {
                // The new inquiry goes first, and any older row with the same id is dropped, so it
                // appears only once.
                it.copy(
                    inquiries = listOf(inquiry) + it.inquiries.filterNot { row -> row.id == inquiry.id },
                    inquiryMessages = null,
                    createdInquiry = inquiry,
                    busy = false,
                    notice = "Вопрос отправлен владельцу.",
                )
            }
        }
        .onFailure { error -> _state.update { it.copy(busy = false, error = friendly(error)) } }
}
