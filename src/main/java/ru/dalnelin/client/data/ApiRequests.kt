package ru.dalnelin.client.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val email: String,
    val password: String,
    @SerialName("captcha_token") val captchaToken: String?,
)

@Serializable
data class LogoutRequest(
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("access_token") val accessToken: String,
)

@Serializable
data class RefreshRequest(@SerialName("refresh_token") val refreshToken: String)

@Serializable
class EmptyRequest

@Serializable
data class ChatRequest(val body: String)

@Serializable
data class CreateBookingRequest(
    @SerialName("listing_id") val listingId: String,
    @SerialName("starts_at") val startsAt: String,
    val guests: Int,
)

@Serializable
data class UpsertCompanionRequest(
    @SerialName("full_name") val fullName: String,
    @SerialName("birth_date") val birthDate: String,
)

@Serializable
data class UpsertParticipantRequest(
    @SerialName("full_name") val fullName: String,
    @SerialName("birth_date") val birthDate: String,
)

@Serializable
data class CreateListingInquiryRequest(
    @SerialName("listing_id") val listingId: String,
    val body: String,
    @SerialName("client_message_id") val clientMessageId: String,
    @SerialName("captcha_token") val captchaToken: String?,
)

@Serializable
data class ListingInquiryMessageRequest(
    val body: String,
    @SerialName("client_message_id") val clientMessageId: String,
)

@Serializable
data class ConsentRequest(
    val state: String,
    @SerialName("source_surface") val sourceSurface: String,
    @SerialName("client_mutation_id") val clientMutationId: String,
)

@Serializable
data class RegisterPushRequest(
    val provider: String,
    @SerialName("delivery_target") val deliveryTarget: String,
    val platform: String,
    val capabilities: String,
    @SerialName("app_version") val appVersion: String,
    val locale: String,
)
