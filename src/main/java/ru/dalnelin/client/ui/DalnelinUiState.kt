/*
 * Holds the client app's screen state as a single immutable value: loading flags, the catalog and
 * its paging, account data, and the currently selected listing, booking or inquiry. Being a data
 * class, each change is made by copying the state with some fields replaced, and equal states
 * compare equal field by field. It covers both the public catalog and the signed-in account
 * sections.
 */
package ru.dalnelin.client.ui

import ru.dalnelin.client.data.AppNotification
import ru.dalnelin.client.data.Booking
import ru.dalnelin.client.data.BookingParticipant
import ru.dalnelin.client.data.CatalogCategory
import ru.dalnelin.client.data.CatalogFilter
import ru.dalnelin.client.data.ChatMessage
import ru.dalnelin.client.data.ClientDocument
import ru.dalnelin.client.data.ClientSummary
import ru.dalnelin.client.data.ConsentPreference
import ru.dalnelin.client.data.DocumentType
import ru.dalnelin.client.data.Listing
import ru.dalnelin.client.data.ListingInquiry
import ru.dalnelin.client.data.ListingInquiryMessage
import ru.dalnelin.client.data.PublicHome
import ru.dalnelin.client.data.TimelineEvent
import ru.dalnelin.client.data.TravelCompanion

/**
 * With no arguments it describes the app's first moment: not authenticated, with bootstrapping,
 * public and catalog loading all true and every other flag false. All collections start empty, and
 * every nullable field starts as null. Favorites is a set, so adding the same id twice keeps one
 * entry.
 */
data class DalnelinUiState(
    val authenticated: Boolean = false,
    val bootstrapping: Boolean = true,
    val publicLoading: Boolean = true,
    val catalogLoading: Boolean = true,
    val catalogLoadingMore: Boolean = false,
    val detailLoading: Boolean = false,
    val busy: Boolean = false,
    val refreshing: Boolean = false,
    val needsConsents: Boolean = false,
    val consents: List<ConsentPreference> = emptyList(),
    val home: PublicHome = PublicHome(),
    val categories: List<CatalogCategory> = emptyList(),
    val catalogFilter: CatalogFilter = CatalogFilter(),
    val catalogTotal: Int = 0,
    val catalogHasMore: Boolean = false,
    val favorites: Set<String> = emptySet(),
    val summary: ClientSummary = ClientSummary(),
    val listings: List<Listing> = emptyList(),
    val bookings: List<Booking> = emptyList(),
    val documents: List<ClientDocument> = emptyList(),
    val documentTypes: List<DocumentType> = emptyList(),
    val companions: List<TravelCompanion> = emptyList(),
    val notifications: List<AppNotification> = emptyList(),
    val unreadNotifications: Long = 0,
    val inquiries: List<ListingInquiry> = emptyList(),
    val inquiryMessages: List<ListingInquiryMessage>? = null,
    val createdInquiry: ListingInquiry? = null,
    val selectedListing: Listing? = null,
    val selectedBooking: Booking? = null,
    val selectedInquiry: ListingInquiry? = null,
    val chat: List<ChatMessage> = emptyList(),
    val timeline: List<TimelineEvent> = emptyList(),
    val bookingParticipants: List<BookingParticipant> = emptyList(),
    val error: String = "",
    val notice: String = "",
)
