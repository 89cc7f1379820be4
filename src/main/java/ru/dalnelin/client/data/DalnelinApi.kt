/*
 * Wraps the server's JSON-over-HTTP API for the Android client, turning each endpoint into a
 * suspend method that returns decoded models. Endpoint methods build a path and an optional body,
 * pass it to get, post or put, and these call request, which runs requestRaw and then decode.
 * requestRaw runs the call on the IO dispatcher through execute, and after a 401 it retries once
 * if refreshSession gets new tokens. Tokens live in the shared SessionStore and are read again on
 * every execute, and a mutex keeps token refreshes one at a time. Document uploads stream
 * content-URI data as multipart form parts.
 */
package ru.dalnelin.client.data

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.util.Log
import java.net.URLEncoder
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import ru.dalnelin.client.BuildConfig
import ru.dalnelin.client.media.MediaUrlResolver

/**
 * Needs the Context only for its contentResolver, used by document uploads, and reads and writes
 * tokens through the SessionStore.
 */
class DalnelinApi(private val context: Context, private val session: SessionStore) {
    /**
     * ignoreUnknownKeys lets new server fields pass decoding, explicitNulls false leaves null
     * properties out of request bodies and reads missing nullable keys as null, and encodeDefaults
     * false leaves default-valued properties out of request bodies.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = false
    }

    /**
     * callTimeout caps the whole call, upload included, so a document of up to 25 MB must finish
     * sending and get its response within 50 seconds.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(12, TimeUnit.SECONDS)
        .readTimeout(25, TimeUnit.SECONDS)
        .writeTimeout(40, TimeUnit.SECONDS)
        .callTimeout(50, TimeUnit.SECONDS)
        .build()

    /**
     * Makes concurrent 401 handlers queue, so only one refresh request is in flight at a time.
     */
    private val refreshMutex = Mutex()
    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /**
     * The email is trimmed and lowercased, but the password is sent unchanged; authenticated is
     * false, so no bearer header is sent and a 401 does not trigger a refresh.
     */
    suspend fun login(email: String, password: String, captchaToken: String?): TokenResponse {
        val payload = LoginRequest(email.trim().lowercase(), password, captchaToken)
        return request(
            "/v1/auth/login",
            "POST",
            json.encodeToString(LoginRequest.serializer(), payload).toRequestBody(jsonType),
            TokenResponse.serializer(),
            authenticated = false,
        )
    }

    /**
     * The payload is built before the call, and runCatching swallows every failure, ApiException
     * included, so logout never throws; it does not clear the session itself.
     */
    suspend fun logout() {
        val payload = LogoutRequest(session.refreshToken, session.accessToken)
        runCatching {
            request(
                "/v1/auth/logout",
                "POST",
                json.encodeToString(LogoutRequest.serializer(), payload).toRequestBody(jsonType),
                OkResponse.serializer(),
            )
        }
    }

    suspend fun summary(): ClientSummary = get("/v1/client/summary", ClientSummary.serializer())

    suspend fun publicHome(): PublicHome = request(
        path = "/v1/public/home",
        method = "GET",
        serializer = PublicHome.serializer(),
        authenticated = false,
    )

    suspend fun categories(): List<CatalogCategory> = request(
        path = "/v1/public/categories",
        method = "GET",
        serializer = ListSerializer(CatalogCategory.serializer()),
        authenticated = false,
    )

    /**
     * Builds the query string by hand and calls requestRaw directly, so the pagination headers can
     * be read before the body is decoded.
     */
    suspend fun publicListings(filter: CatalogFilter = CatalogFilter()): CatalogPage {
        val parts = mutableListOf<String>()
        // A blank category becomes "water", so category is the only parameter that is always sent;
        // vessel, q and loc are added only when non-blank.
        parts += "category=${encodeQuery(filter.category.ifBlank { "water" })}"

        if (filter.vessel.isNotBlank()) {
            parts += "vessel=${encodeQuery(filter.vessel)}"
        }

        if (filter.query.isNotBlank()) {
            parts += "q=${encodeQuery(filter.query)}"
        }

        if (filter.location.isNotBlank()) {
            parts += "loc=${encodeQuery(filter.location)}"
        }

        parts += "compact=1"
        // Values are clamped before sending: limit 200 becomes 96 and offset -5 becomes 0, while
        // the header fallbacks below still use the unclamped filter values.
        parts += "limit=${filter.limit.coerceIn(1, 96)}"
        parts += "offset=${filter.offset.coerceAtLeast(0)}"

        val path = "/v1/public/listings?${parts.joinToString("&")}"
        val raw = requestRaw(path, "GET", authenticated = false)
        val items = decode(raw, ListSerializer(Listing.serializer()), "/v1/public/listings")
        // Each header that is missing or not a number falls back, and a missing total falls back
        // to the item count of this page.
        val total = raw.header("X-Total-Count")?.toIntOrNull() ?: items.size
        val limit = raw.header("X-Limit")?.toIntOrNull() ?: filter.limit
        val offset = raw.header("X-Offset")?.toIntOrNull() ?: filter.offset
        // toBooleanStrictOrNull accepts only "true" or "false". Otherwise hasMore is derived:
        // offset 24 with 24 items and total 60 gives 48 < 60, so true.
        val hasMore = raw.header("X-Has-More")?.toBooleanStrictOrNull() ?: (offset + items.size < total)
        return CatalogPage(items, total, limit, offset, hasMore)
    }

    /**
     * The reference is percent-encoded, so a slash inside it cannot add path segments.
     */
    suspend fun publicListing(reference: String): Listing = request(
        path = "/v1/public/listings/${encodePath(reference)}",
        method = "GET",
        serializer = Listing.serializer(),
        authenticated = false,
    )

    suspend fun listings(): List<Listing> = get("/v1/client/listings", ListSerializer(Listing.serializer()))

    suspend fun bookings(): List<Booking> = get("/v1/client/bookings", ListSerializer(Booking.serializer()))

    suspend fun bookingTimeline(id: String): List<TimelineEvent> =
        get("/v1/client/bookings/${encodePath(id)}/timeline", ListSerializer(TimelineEvent.serializer()))

    suspend fun createBooking(input: CreateBookingRequest): Booking =
        request(
            "/v1/client/bookings",
            "POST",
            json.encodeToString(CreateBookingRequest.serializer(), input).toRequestBody(jsonType),
            Booking.serializer(),
        )

    /**
     * Sends an EmptyRequest JSON body, because POST needs a body and the server returns the
     * updated Booking.
     */
    suspend fun cancelBooking(id: String): Booking =
        post("/v1/client/bookings/${encodePath(id)}/cancel", EmptyRequest(), EmptyRequest.serializer(), Booking.serializer())

    suspend fun chat(id: String): List<ChatMessage> =
        get("/v1/client/bookings/${encodePath(id)}/chat", ListSerializer(ChatMessage.serializer()))

    /**
     * The message is trimmed before sending and is not otherwise checked on the client.
     */
    suspend fun sendChat(id: String, body: String): ChatMessage =
        post("/v1/client/bookings/${encodePath(id)}/chat", ChatRequest(body.trim()), ChatRequest.serializer(), ChatMessage.serializer())

    suspend fun markChatRead(id: String) {
        post("/v1/client/bookings/${encodePath(id)}/chat/read", EmptyRequest(), EmptyRequest.serializer(), OkResponse.serializer())
    }

    suspend fun documents(): List<ClientDocument> = get("/v1/client/documents", ListSerializer(ClientDocument.serializer()))

    /**
     * Rejects bad sizes before any network traffic, then builds a multipart form whose file part
     * is read from the URI only when OkHttp writes the body.
     */
    suspend fun uploadDocument(
        uri: Uri,
        kind: String,
        title: String,
        bookingId: String = "",
        subjectType: String = "account_holder",
        participantId: String = "",
        companionId: String = "",
        bundleId: String = "",
        slotKey: String = "",
        pageNumber: Int = 0,
        bundleComplete: Boolean = false,
    ): ClientDocument {
        val resolver = context.contentResolver
        val metadata = resolver.fileMetadata(uri)
        // An unknown size (-1), an empty file, or one over 26,214,400 bytes fails require with
        // IllegalArgumentException.
        require(metadata.size in 1..MAX_DOCUMENT_BYTES) { "Документ должен быть не больше 25 МБ." }
        // A blank MIME type becomes application/octet-stream, and toMediaType throws on a
        // malformed type string.
        val mediaType = metadata.mimeType.ifBlank { "application/octet-stream" }.toMediaType()
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("kind", kind)
            .addFormDataPart("title", title.trim().ifBlank { metadata.name })
            .addFormDataPart("subject_type", subjectType)
            .addFormDataPart("bundle_complete", bundleComplete.toString())
            .addFormDataPart("file", metadata.name, ContentUriRequestBody(resolver, uri, metadata.size, mediaType))

        // Optional fields are added only when set: blank ids and slot keys are left out, and so is
        // a pageNumber of zero or below.
        if (bookingId.isNotBlank()) body.addFormDataPart("booking_id", bookingId)
        if (participantId.isNotBlank()) body.addFormDataPart("participant_id", participantId)
        if (companionId.isNotBlank()) body.addFormDataPart("companion_id", companionId)
        if (bundleId.isNotBlank()) body.addFormDataPart("bundle_id", bundleId)
        if (slotKey.isNotBlank()) body.addFormDataPart("slot_key", slotKey)
        if (pageNumber > 0) body.addFormDataPart("page_number", pageNumber.toString())

        // If the call gets a 401 and is retried, ContentUriRequestBody opens the stream again, so
        // the file is sent in full both times.
        return request("/v1/client/documents", "POST", body.build(), ClientDocument.serializer())
    }

    suspend fun documentTypes(): List<DocumentType> = get("/v1/client/document-types", ListSerializer(DocumentType.serializer()))

    suspend fun companions(): List<TravelCompanion> =
        get("/v1/client/companions", ListSerializer(TravelCompanion.serializer()))

    suspend fun createCompanion(input: UpsertCompanionRequest): TravelCompanion =
        post("/v1/client/companions", input, UpsertCompanionRequest.serializer(), TravelCompanion.serializer())

    suspend fun updateCompanion(id: String, input: UpsertCompanionRequest): TravelCompanion =
        put("/v1/client/companions/${encodePath(id)}", input, UpsertCompanionRequest.serializer(), TravelCompanion.serializer())

    suspend fun deleteCompanion(id: String) {
        request("/v1/client/companions/${encodePath(id)}", "DELETE", serializer = OkResponse.serializer())
    }

    suspend fun participants(bookingId: String): List<BookingParticipant> =
        get("/v1/client/bookings/${encodePath(bookingId)}/participants", ListSerializer(BookingParticipant.serializer()))

    suspend fun createParticipant(bookingId: String, input: UpsertParticipantRequest): BookingParticipant =
        post("/v1/client/bookings/${encodePath(bookingId)}/participants", input, UpsertParticipantRequest.serializer(), BookingParticipant.serializer())

    suspend fun updateParticipant(bookingId: String, participantId: String, input: UpsertParticipantRequest): BookingParticipant =
        put("/v1/client/bookings/${encodePath(bookingId)}/participants/${encodePath(participantId)}", input, UpsertParticipantRequest.serializer(), BookingParticipant.serializer())

    suspend fun deleteParticipant(bookingId: String, participantId: String) {
        request("/v1/client/bookings/${encodePath(bookingId)}/participants/${encodePath(participantId)}", "DELETE", serializer = OkResponse.serializer())
    }

    /**
     * The flag goes to the server as 1 or 0.
     */
    suspend fun listingInquiries(compact: Boolean = true): List<ListingInquiry> =
        get("/v1/client/listing-inquiries?compact=${if (compact) 1 else 0}", ListSerializer(ListingInquiry.serializer()))

    suspend fun listingInquiry(id: String): ListingInquiry =
        get("/v1/client/listing-inquiries/${encodePath(id)}", ListingInquiry.serializer())

    /**
     * Each call makes a new random clientMessageId, so calling it twice produces two different
     * ids; the response wrapper is unwrapped to its conversation.
     */
    suspend fun createListingInquiry(listingId: String, body: String, captchaToken: String?): ListingInquiry {
        val created = post(
            "/v1/client/listing-inquiries",
            CreateListingInquiryRequest(
                listingId = listingId,
                body = body.trim(),
                clientMessageId = "android-inquiry-${UUID.randomUUID()}",
                captchaToken = captchaToken,
            ),
            CreateListingInquiryRequest.serializer(),
            ListingInquiryCreated.serializer(),
        )
        return created.conversation
    }

    /**
     * Like inquiry creation, each message gets its own generated client id, and the body is
     * trimmed.
     */
    suspend fun sendListingInquiry(id: String, body: String): ListingInquiryMessage =
        post(
            "/v1/client/listing-inquiries/${encodePath(id)}/messages",
            ListingInquiryMessageRequest(body.trim(), "android-message-${UUID.randomUUID()}"),
            ListingInquiryMessageRequest.serializer(),
            ListingInquiryMessage.serializer(),
        )

    /**
     * limit is clamped to 1..100, so 0 becomes 1 and 500 becomes 100.
     */
    suspend fun notifications(limit: Int = 50): NotificationFeed =
        get("/v1/client/notifications?limit=${limit.coerceIn(1, 100)}", NotificationFeed.serializer())

    suspend fun markNotificationRead(id: String) {
        post(
            "/v1/client/notifications/${encodePath(id)}/read",
            EmptyRequest(),
            EmptyRequest.serializer(),
            OkResponse.serializer(),
        )
    }

    suspend fun markAllNotificationsRead() {
        post(
            "/v1/client/notifications/read-all",
            EmptyRequest(),
            EmptyRequest.serializer(),
            OkResponse.serializer(),
        )
    }

    suspend fun consents(): List<ConsentPreference> =
        get("/v1/users/consents", ListSerializer(ConsentPreference.serializer()))

    /**
     * The state and source surface are fixed values, and a new clientMutationId is made on every
     * call.
     */
    suspend fun acceptConsent(code: String): ConsentPreference =
        post(
            "/v1/users/consents/${encodePath(code)}",
            ConsentRequest(
                state = "accepted",
                sourceSurface = "android-client-consent-gate",
                clientMutationId = UUID.randomUUID().toString(),
            ),
            ConsentRequest.serializer(),
            ConsentPreference.serializer(),
        )

    /**
     * capabilities is the manufacturer and model joined by a space, and locale is the default
     * locale's language tag.
     */
    suspend fun registerPush(provider: String, target: String): PushDevice =
        post(
            "/v1/client/push/devices",
            RegisterPushRequest(
                provider = provider,
                deliveryTarget = target,
                platform = "android",
                capabilities = "${Build.MANUFACTURER} ${Build.MODEL}".trim(),
                appVersion = BuildConfig.VERSION_NAME,
                locale = Locale.getDefault().toLanguageTag(),
            ),
            RegisterPushRequest.serializer(),
            PushDevice.serializer(),
        )

    suspend fun disablePush(deviceId: String) {
        request(
            path = "/v1/client/push/devices/${encodePath(deviceId)}",
            method = "DELETE",
            serializer = OkResponse.serializer(),
        )
    }

    /**
     * Delegates to MediaUrlResolver with a fixed base string, not with the API base URL that
     * execute uses.
     */
    fun absoluteMediaUrl(raw: String): String {
        return MediaUrlResolver.absolute(raw, "https://api.dev.rentals.example")
    }

    private suspend fun <T> get(path: String, serializer: DeserializationStrategy<T>): T =
        request(path, "GET", serializer = serializer)

    /**
     * post and put encode the value to JSON with the given serializer and send it with the UTF-8
     * JSON media type.
     */
    private suspend fun <I, O> post(path: String, value: I, valueSerializer: KSerializer<I>, responseSerializer: DeserializationStrategy<O>): O =
        request(path, "POST", json.encodeToString(valueSerializer, value).toRequestBody(jsonType), responseSerializer)

    private suspend fun <I, O> put(path: String, value: I, valueSerializer: KSerializer<I>, responseSerializer: DeserializationStrategy<O>): O =
        request(path, "PUT", json.encodeToString(valueSerializer, value).toRequestBody(jsonType), responseSerializer)

    /**
     * Calls are authenticated by default; only public and auth endpoints pass false.
     */
    private suspend fun <T> request(
        path: String,
        method: String,
        body: RequestBody? = null,
        serializer: DeserializationStrategy<T>,
        authenticated: Boolean = true,
    ): T {
        val raw = requestRaw(path, method, body, authenticated)
        return decode(raw, serializer, path)
    }

    private suspend fun requestRaw(
        path: String,
        method: String,
        body: RequestBody? = null,
        authenticated: Boolean = true,
    ): RawResponse {
        // The token is captured before the call, so refreshSession can tell whether another
        // coroutine already replaced it.
        val originalToken = session.accessToken
        var response = execute(path, method, body, authenticated)
        // On 401 try to refresh the session once and repeat the request.
        if (authenticated && response.status == 401 && refreshSession(originalToken)) {
            // The retry happens only once, and a second 401 falls through to the error below.
            response = execute(path, method, body, true)
        }
        // Any status outside 2xx, including the retried one, becomes an ApiException built from
        // the response body.
        if (response.status !in 200..299) throw decodeError(response.status, response.body)
        return response
    }

    private fun <T> decode(
        response: RawResponse,
        serializer: DeserializationStrategy<T>,
        path: String,
    ): T = try {
        // A blank body is read as "{}", so empty 2xx replies decode for object types, though a
        // list type would still fail.
        json.decodeFromString(serializer, response.body.ifBlank { "{}" })
    } catch (error: Exception) {
        if (BuildConfig.DEBUG) {
            Log.w(TAG, "Response contract error for $path", error)
        }
        throw ApiException(response.status, "invalid_response", "Сервис вернул некорректный ответ.")
    }

    /**
     * Runs blocking OkHttp on Dispatchers.IO, builds the URL by trimming trailing slashes from the
     * base and appending the path, and sends only the language code, such as "ru", as
     * Accept-Language.
     */
    private suspend fun execute(path: String, method: String, body: RequestBody?, authenticated: Boolean): RawResponse {
        return withContext(Dispatchers.IO) {
            val request = Request.Builder()
                .url(BuildConfig.API_BASE_URL.trimEnd('/') + path)
                .header("Accept", "application/json")
                .header("Accept-Language", Locale.getDefault().language)

            // A null body for a non-GET method becomes an empty body, since OkHttp rejects POST
            // and PUT without one.
            if (method == "GET") request.get() else request.method(method, body ?: ByteArray(0).toRequestBody(null))

            // The bearer header is added only for authenticated calls with a non-blank token, read
            // at this point, so a retry picks up a refreshed token.
            when {
                !authenticated -> Unit
                session.accessToken.isNotBlank() -> request.header("Authorization", "Bearer ${session.accessToken}")
                else -> Unit
            }

            // The body is read fully into a string before use closes the response, so RawResponse
            // holds no open connection.
            client.newCall(request.build()).execute().use { response ->
                RawResponse(response.code, response.body?.string().orEmpty(), response.headers.toMultimap())
            }
        }
    }

    /**
     * Returns true when the caller should repeat its request and false when it should give up with
     * the original 401.
     */
    private suspend fun refreshSession(tokenAtFailure: String): Boolean = refreshMutex.withLock {
        // Another request may already have obtained a new token while this one waited for the lock.
        if (session.accessToken.isNotBlank() && session.accessToken != tokenAtFailure) return@withLock true
        // Without a refresh token, nothing can be refreshed and the session is left as it is.
        if (session.refreshToken.isBlank()) return@withLock false

        val payload = RefreshRequest(session.refreshToken)
        // Sent unauthenticated through execute, not requestRaw, so a 401 here cannot start a
        // nested refresh.
        val raw = execute(
            "/v1/auth/refresh",
            "POST",
            json.encodeToString(RefreshRequest.serializer(), payload).toRequestBody(jsonType),
            authenticated = false,
        )
        // A failed refresh clears the whole session, so later calls go out without a bearer
        // header.
        if (raw.status !in 200..299) {
            session.clear()
            return@withLock false
        }

        // A refresh reply that cannot be decoded as TokenResponse also clears the session, and the
        // non-local return makes withLock give false.
        runCatching {
            session.updateTokens(json.decodeFromString(TokenResponse.serializer(), raw.body))
        }.onFailure {
            session.clear()
            return@withLock false
        }
        true
    }

    /**
     * Picks the message in order: details, then message, then local text. For example, a 404 with
     * an unparsable body gives code http_404 and the local not-found text.
     */
    private fun decodeError(status: Int, body: String): ApiException {
        val parsed = runCatching { json.decodeFromString(ApiErrorBody.serializer(), body) }.getOrDefault(ApiErrorBody())
        val code = parsed.error.ifBlank { "http_$status" }
        return ApiException(status, code, parsed.details.ifBlank { parsed.message }.ifBlank { localizedError(code, status) })
    }

    /**
     * Known server error codes map first, and any other code falls back to a message chosen by
     * HTTP status.
     */
    private fun localizedError(code: String, status: Int): String = when (code) {
        "login_failed" -> "Не удалось войти. Проверьте email и пароль."
        "captcha_failed" -> "Не пройдена проверка SmartCaptcha."
        "captcha_token_required" -> "Не пройдена проверка SmartCaptcha."
        "booking_chat_disabled" -> "Владелец отключил чат для этого объекта."
        "legal_consents_outdated" -> "Нужно подтвердить актуальные соглашения."
        "booking_out_of_client_scope" -> "Эта заявка недоступна текущему аккаунту."
        else -> when (status) {
            401 -> "Сессия завершена. Войдите снова."
            403 -> "Недостаточно прав для этого действия."
            404 -> "Запрошенные данные не найдены."
            429 -> "Слишком много запросов. Повторите немного позже."
            in 500..599 -> "Сервис временно недоступен. Повторите позже."
            else -> "Не удалось выполнить запрос."
        }
    }

    /**
     * Keeps status, body text and headers, so callers can decode the body and read pagination
     * headers after the connection is closed.
     */
    private data class RawResponse(
        val status: Int,
        val body: String,
        val headers: Map<String, List<String>> = emptyMap(),
    ) {
        /**
         * Header names are matched case-insensitively, and only the first value is returned; null
         * when absent.
         */
        fun header(name: String): String? =
            headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.firstOrNull()
    }

    private fun encodePath(value: String): String =
        encodeQuery(value)

    /**
     * Form-style encoding with + turned into %20, so "a b/c" becomes "a%20b%2Fc", which works both
     * in query values and as one path segment.
     */
    private fun encodeQuery(value: String): String =
        URLEncoder.encode(value, Charsets.UTF_8.name()).replace("+", "%20")

    private data class FileMetadata(
        val name: String,
        val size: Long,
        val mimeType: String,
    )

    /**
     * Starts from the name "document" and size -1 meaning unknown, then reads the provider's
     * display name and size columns.
     */
    private fun ContentResolver.fileMetadata(uri: Uri): FileMetadata {
        var name = "document"
        var size = -1L
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                if (nameIndex >= 0) name = cursor.getString(nameIndex) ?: name
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) size = cursor.getLong(sizeIndex)
            }
        }
        // When the provider gives no size, the asset descriptor's length is tried; it can still be
        // -1, which the upload's size check rejects.
        if (size < 0) {
            size = openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1L
        }
        return FileMetadata(
            name = name.take(180),
            size = size,
            mimeType = getType(uri).orEmpty(),
        )
    }

    /**
     * Streams the picked document straight into the request in DEFAULT_BUFFER_SIZE chunks instead
     * of loading it into memory, and reports the size measured beforehand as its length.
     */
    private class ContentUriRequestBody(
        private val resolver: ContentResolver,
        private val uri: Uri,
        private val length: Long,
        private val type: MediaType,
    ) : RequestBody() {
        override fun contentType(): MediaType = type
        override fun contentLength(): Long = length
        override fun writeTo(sink: BufferedSink) {
            // The stream is opened again on every writeTo, which lets OkHttp write the body more
            // than once; a null stream throws IllegalStateException.
            val stream = resolver.openInputStream(uri) ?: error("Не удалось открыть выбранный документ.")
            stream.use { input ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    sink.write(buffer, 0, read)
                }
            }
        }
    }

    private companion object {
        private const val TAG = "DalnelinApi"
        /**
         * 25 × 1024 × 1024 = 26,214,400 bytes is the upper bound of the upload size check.
         */
        private const val MAX_DOCUMENT_BYTES = 25L * 1024L * 1024L
    }
}
