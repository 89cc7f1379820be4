package ru.dalnelin.client.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TokenResponse(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String,
)

@Serializable
class OkResponse

@Serializable
data class ClientSummary(
    val bookings: Int = 0,
    val documents: Int = 0,
    val companions: Int = 0,
    val inquiries: Int = 0,
)

@Serializable
data class PublicHome(
    val title: String = "",
    val subtitle: String = "",
    val featured: List<Listing> = emptyList(),
)

@Serializable
data class CatalogCategory(val id: String, val title: String)

/** What the catalog asks for; a blank category means all of it ("water"). */
data class CatalogFilter(
    val category: String = "",
    val vessel: String = "",
    val query: String = "",
    val location: String = "",
    val limit: Int = 24,
    val offset: Int = 0,
)

data class CatalogPage(
    val items: List<Listing>,
    val total: Int,
    val limit: Int,
    val offset: Int,
    val hasMore: Boolean,
)

@Serializable
data class Listing(
    val id: String = "",
    @SerialName("listing_id") val listingId: String = "",
    val slug: String = "",
    val title: String = "",
    val category: String = "",
    val vessel: String = "",
    val location: String = "",
)

@Serializable
data class Booking(
    val id: String,
    @SerialName("listing_id") val listingId: String = "",
    val title: String = "",
    val status: String = "",
    @SerialName("starts_at") val startsAt: String = "",
)

@Serializable
data class TimelineEvent(
    val id: String,
    val kind: String,
    @SerialName("created_at") val createdAt: String = "",
)

@Serializable
data class ChatMessage(
    val id: String,
    val body: String,
    val author: String = "",
    val read: Boolean = false,
)

@Serializable
data class ClientDocument(
    val id: String,
    val kind: String = "",
    val title: String = "",
    val url: String = "",
    @SerialName("subject_type") val subjectType: String = "",
    @SerialName("booking_id") val bookingId: String = "",
    @SerialName("companion_id") val companionId: String = "",
    @SerialName("participant_id") val participantId: String = "",
)

@Serializable
data class DocumentType(val id: String, val title: String)

@Serializable
data class TravelCompanion(
    val id: String,
    @SerialName("full_name") val fullName: String,
    @SerialName("birth_date") val birthDate: String = "",
)

@Serializable
data class BookingParticipant(
    val id: String,
    @SerialName("full_name") val fullName: String,
    @SerialName("birth_date") val birthDate: String = "",
)

@Serializable
data class ListingInquiry(
    val id: String,
    @SerialName("listing_id") val listingId: String = "",
    @SerialName("listing_title") val listingTitle: String = "",
    val status: String = "",
    val messages: List<ListingInquiryMessage> = emptyList(),
)

@Serializable
data class ListingInquiryCreated(val conversation: ListingInquiry)

@Serializable
data class ListingInquiryMessage(
    val id: String,
    val body: String,
    val author: String = "",
)

@Serializable
data class NotificationFeed(
    val items: List<AppNotification> = emptyList(),
    @SerialName("unread_count") val unreadCount: Long = 0,
)

@Serializable
data class AppNotification(
    val id: String,
    val title: String,
    val read: Boolean = false,
)

@Serializable
data class ConsentPreference(
    val code: String,
    val title: String = "",
    val state: String = "",
    val required: Boolean = false,
)

@Serializable
data class PushDevice(val id: String, val provider: String = "")
