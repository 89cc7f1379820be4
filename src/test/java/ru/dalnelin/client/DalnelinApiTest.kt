/*
 * Calls each DalnelinApi method against the test backend and checks the result. The api is built
 * over the same SessionStore the tests use, so tokens stored by login, refresh or logout are what
 * the next request sends. signedIn logs in before running a test body. failure runs a call that is
 * expected to throw and returns its ApiException, so a test can check its code, status or message.
 */
package ru.dalnelin.client

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.dalnelin.client.data.ApiException
import ru.dalnelin.client.data.CatalogFilter
import ru.dalnelin.client.data.CreateBookingRequest
import ru.dalnelin.client.data.DalnelinApi
import ru.dalnelin.client.data.SessionStore
import ru.dalnelin.client.data.UpsertCompanionRequest
import ru.dalnelin.client.data.UpsertParticipantRequest
import ru.dalnelin.client.media.MediaUrlResolver
import ru.dalnelin.client.ui.captchaToken

/** Each public call of DalnelinApi against the stand-in API in stubs/. */
@RunWith(RobolectricTestRunner::class)
class DalnelinApiTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val session = SessionStore(context)
    private val api = DalnelinApi(context, session)

    /**
     * Logs in with a fresh captcha token and stores the tokens first, then runs the body inside
     * the same runBlocking, so every call in the body is authenticated.
     */
    private fun signedIn(block: suspend () -> Unit) = runBlocking {
        session.updateTokens(api.login(EMAIL, PASSWORD, captchaToken()))
        block()
    }

    /**
     * assertThrows fails the test when nothing is thrown or when an exception of another type
     * escapes.
     */
    private fun failure(block: suspend () -> Unit): ApiException =
        assertThrows(ApiException::class.java) { runBlocking { block() } }

    private suspend fun booking() = api.createBooking(CreateBookingRequest("l-2", "2027-06-01", 2))

    @Test
    fun signInRefreshesAnExpiredTokenAndSignsOut() = runBlocking {
        // Login needs a captcha token: a missing token gives captcha_token_required and a bad one
        // gives captcha_failed.
        assertEquals("captcha_token_required", failure { api.login(EMAIL, PASSWORD, null) }.code)
        assertEquals("captcha_failed", failure { api.login(EMAIL, PASSWORD, "forged") }.code)
        // Surrounding spaces and capital letters in the email do not stop the login.
        val tokens = api.login(" Client@Dalnelin.TEST ", PASSWORD, captchaToken())
        // An access token the backend rejects forces summary through a refresh. The changed
        // refresh token in the store shows that the refresh ran.
        session.updateTokens(tokens.copy(accessToken = "expired"))
        api.summary()
        assertNotEquals(tokens.refreshToken, session.refreshToken)
        api.logout()
        // After logout the call fails with 401, and the stored refresh token is the empty string.
        assertEquals(401, failure { api.summary() }.status)
        assertEquals("", session.refreshToken)
    }

    @Test
    fun errorsMapToTheirTexts() {
        // A known error code is mapped to its own text, while a bare 404 gets the code http_404
        // and a general not-found text.
        val known = failure { api.login(EMAIL, "wrong-password", captchaToken()) }
        assertEquals("Не удалось войти. Проверьте email и пароль.", known.message)
        val bare = failure { api.publicListing("no-such-trip") }
        assertEquals(listOf("http_404", "Запрошенные данные не найдены."), listOf(bare.code, bare.message))
    }

    @Test
    fun publicCatalogFiltersPagesAndFindsOneListing() = runBlocking {
        assertTrue(api.publicHome().featured.isNotEmpty())
        assertTrue(api.categories().any { it.id == "water" })
        val fishing = api.publicListings(CatalogFilter(category = "fishing"))
        assertTrue(fishing.items.size > 1 && fishing.items.all { it.category == "fishing" })
        val page = api.publicListings(CatalogFilter(limit = 2, offset = 1))
        // With 5 listings in all, limit 2 and offset 1 return two items. hasMore is true because 1
        // + 2 = 3 still leaves listings after this page.
        assertEquals(listOf(5, 2, 1, 2), listOf(page.total, page.limit, page.offset, page.items.size))
        assertTrue(page.hasMore)
        // The vessel, text query and location filters combine and narrow the catalog to one
        // listing.
        val found = api.publicListings(CatalogFilter(vessel = "boat", query = "амур", location = "хабаровск"))
        assertEquals(listOf("l-5"), found.items.map { it.id })
        assertEquals(fishing.items[0].id, api.publicListing(fishing.items[0].slug).id)
    }

    @Test
    fun summaryCountsTheClientsOwnData() = signedIn {
        val before = api.summary()
        api.createCompanion(UpsertCompanionRequest("Олег Петров", "1990-02-03"))
        booking()
        val after = api.summary()
        // Creating one companion and one booking raises each count by exactly one.
        assertEquals(listOf(before.companions + 1, before.bookings + 1), listOf(after.companions, after.bookings))
        assertTrue(api.listings().isNotEmpty())
    }

    @Test
    fun bookingIsCreatedAndCancelledWithItsTimeline() = signedIn {
        val booking = booking()
        assertTrue(api.bookings().any { it.id == booking.id })
        assertEquals("cancelled", api.cancelBooking(booking.id).status)
        // The timeline keeps events in order: creation first, then cancellation.
        assertEquals(listOf("created", "cancelled"), api.bookingTimeline(booking.id).map { it.kind })
    }

    @Test
    fun chatMessagesAreSentListedAndMarkedRead() = signedIn {
        val booking = booking()
        // The sent body comes back with its surrounding spaces trimmed.
        assertEquals("Будем в 18:00", api.sendChat(booking.id, " Будем в 18:00 ").body)
        api.markChatRead(booking.id)
        // The booking's chat holds only this one message, and it now reads as read.
        assertEquals(listOf(true), api.chat(booking.id).map { it.read })
    }

    @Test
    fun documentUploadArrivesThenLists() = signedIn {
        val uri = testFile(context, "passport.pdf", 2048)
        // A blank title falls back to the file name, and the companion link is stored on the
        // document.
        val document = api.uploadDocument(uri, "passport", " ", subjectType = "companion", companionId = "c-1")
        assertEquals(listOf("passport.pdf", "companion", "c-1"), listOf(document.title, document.subjectType, document.companionId))
        assertEquals(document.id, api.documents().first().id)
        assertTrue(api.documentTypes().any { it.id == "passport" })
    }

    @Test
    fun uploadOfUnknownSizeOrOver25MbIsRefusedBeforeAnyRequest() = signedIn {
        val count = api.documents().size
        // "unknown" makes the provider report no size. Since 25 × 1024 × 1024 = 26214400, the
        // other value is one byte over the limit. The file itself holds only 16 bytes, so the
        // declared size is what gets checked.
        for (size in listOf("unknown", "26214401")) {
            val uri = testFile(context, "scan.pdf", 16, size)
            // The error is IllegalArgumentException, not ApiException, and the unchanged count
            // below shows that no document was stored.
            val error = assertThrows(IllegalArgumentException::class.java) { runBlocking { api.uploadDocument(uri, "passport", "Скан") } }
            assertEquals("Документ должен быть не больше 25 МБ.", error.message)
        }
        assertEquals(count, api.documents().size)
    }

    @Test
    fun companionsAreCreatedUpdatedAndDeleted() = signedIn {
        val created = api.createCompanion(UpsertCompanionRequest("Пётр Иванов", "2015-03-02"))
        api.updateCompanion(created.id, UpsertCompanionRequest("Пётр Ильич Иванов", "2015-03-02"))
        assertTrue(api.companions().any { it.id == created.id && it.fullName == "Пётр Ильич Иванов" })
        api.deleteCompanion(created.id)
        assertTrue(api.companions().none { it.id == created.id })
    }

    @Test
    fun participantsAreCreatedUpdatedAndDeleted() = signedIn {
        val booking = booking()
        val created = api.createParticipant(booking.id, UpsertParticipantRequest("Мария Иванова", "1988-07-09"))
        api.updateParticipant(booking.id, created.id, UpsertParticipantRequest("Мария Сергеевна Иванова", "1988-07-09"))
        // The new booking has no other participants, so the list holds exactly the updated name.
        assertEquals(listOf("Мария Сергеевна Иванова"), api.participants(booking.id).map { it.fullName })
        api.deleteParticipant(booking.id, created.id)
        assertTrue(api.participants(booking.id).isEmpty())
    }

    @Test
    fun inquiryIsCreatedListedAndAnswered() = signedIn {
        // The question's surrounding spaces are trimmed, as the message check below shows.
        val inquiry = api.createListingInquiry("l-3", " Можно с собакой? ", captchaToken())
        assertEquals("Катамаран на Амуре", inquiry.listingTitle)
        assertEquals(inquiry.id, api.listingInquiries().first().id)
        api.sendListingInquiry(inquiry.id, "А с двумя?")
        assertEquals(listOf("Можно с собакой?", "А с двумя?"), api.listingInquiry(inquiry.id).messages.map { it.body })
    }

    @Test
    fun notificationsAreMarkedReadOneThenAll() = signedIn {
        booking()
        val feed = api.notifications()
        // first throws if the feed holds no unread item, so the test relies on one existing after
        // booking().
        api.markNotificationRead(feed.items.first { !it.read }.id)
        assertEquals(feed.unreadCount - 1, api.notifications().unreadCount)
        api.markAllNotificationsRead()
        assertEquals(0L, api.notifications().unreadCount)
    }

    @Test
    fun consentIsAccepted() = signedIn {
        assertEquals("accepted", api.acceptConsent("marketing").state)
        assertTrue(api.consents().all { it.state == "accepted" })
    }

    @Test
    fun pushDeviceIsRegisteredAndDisabled() = signedIn {
        val device = api.registerPush("fcm", "device-token")
        assertEquals("fcm", device.provider)
        api.disablePush(device.id)
        // Disabling the same device a second time fails with 404.
        assertEquals(404, failure { api.disablePush(device.id) }.status)
    }

    @Test
    fun mediaUrlsBecomeAbsolute() {
        // A relative path is joined to the api's base URL, and an absolute one is returned
        // unchanged. MediaUrlResolver joins a path to whatever base it is given.
        assertEquals("https://api.dev.rentals.example/img/a.jpg", api.absoluteMediaUrl("img/a.jpg"))
        assertEquals("http://cdn.example/a.jpg", api.absoluteMediaUrl("http://cdn.example/a.jpg"))
        assertEquals("https://docs.example/v1/a.pdf", MediaUrlResolver.absolute("v1/a.pdf", "https://docs.example/"))
    }
}
