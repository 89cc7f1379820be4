package ru.dalnelin.client.ui

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.dalnelin.client.data.ApiException
import ru.dalnelin.client.data.CatalogFilter
import ru.dalnelin.client.data.CatalogPage
import ru.dalnelin.client.data.DalnelinApi
import ru.dalnelin.client.data.Listing
import ru.dalnelin.client.data.SessionStore

class DalnelinViewModel(private val api: DalnelinApi, private val session: SessionStore) : ViewModel() {
    internal val _state = MutableStateFlow(DalnelinUiState())
    val state: StateFlow<DalnelinUiState> = _state
    internal val repository = DalnelinRepository(api, session)

    init {
        viewModelScope.launch {
            runCatching { loadPublicExperiencePayload(this@DalnelinViewModel, _state.value.catalogFilter) }
                .onSuccess { (home, categories, page) ->
                    _state.update { showCatalog(it, page).copy(home = home, categories = categories, publicLoading = false) }
                }
                .onFailure { error -> _state.update { it.copy(publicLoading = false, catalogLoading = false, error = friendly(error)) } }
            // A session kept from an earlier run signs the client in without the login dialog.
            if (session.accessToken.isBlank()) {
                _state.update { it.copy(bootstrapping = false) }
            } else {
                _state.update { it.copy(authenticated = true) }
                bootstrap()
            }
        }
    }

    suspend fun loadHome() = api.publicHome()

    suspend fun loadCategories() = api.categories()

    suspend fun loadCatalog(filter: CatalogFilter) = api.publicListings(filter)

    fun selectCategory(category: String) {
        reloadCatalog(_state.value.catalogFilter.copy(category = category, offset = 0))
    }

    private fun reloadCatalog(filter: CatalogFilter) {
        _state.update { it.copy(catalogFilter = filter, catalogLoading = true) }
        viewModelScope.launch {
            runCatching { loadCatalog(filter) }
                .onSuccess { page -> _state.update { showCatalog(it, page) } }
                .onFailure { error -> _state.update { it.copy(catalogLoading = false, error = friendly(error)) } }
        }
    }

    private fun showCatalog(state: DalnelinUiState, page: CatalogPage) = state.copy(
        listings = page.items,
        catalogTotal = page.total,
        catalogHasMore = page.hasMore,
        catalogLoading = false,
    )

    fun toggleFavorite(listing: Listing) {
        _state.update { it.copy(favorites = if (listing.id in it.favorites) it.favorites - listing.id else it.favorites + listing.id) }
    }

    fun selectListing(listing: Listing?) {
        _state.update { it.copy(selectedListing = listing, error = "", notice = "") }
    }

    fun login(email: String, password: String) {
        viewModelScope.launch { loginCoroutine(email, password, captchaToken()) }
    }

    fun createListingInquiry(body: String, listing: Listing) {
        viewModelScope.launch { createListingInquiryCoroutine(body, listing, captchaToken()) }
    }

    /** Loads the signed-in client's data; a failure keeps what was there and shows why. */
    suspend fun bootstrap() {
        runCatching {
            val summary = api.summary()
            val listings = api.listings()
            val bookings = api.bookings()
            val documents = api.documents()
            val documentTypes = api.documentTypes()
            val companions = api.companions()
            val inquiries = api.listingInquiries()
            val feed = api.notifications()
            val consents = api.consents()
            _state.update {
                it.copy(
                    summary = summary,
                    listings = listings,
                    bookings = bookings,
                    documents = documents,
                    documentTypes = documentTypes,
                    companions = companions,
                    inquiries = inquiries,
                    notifications = feed.items,
                    unreadNotifications = feed.unreadCount,
                    consents = consents,
                    needsConsents = consents.any { consent -> consent.required && consent.state != "accepted" },
                    bootstrapping = false,
                )
            }
        }.onFailure { error -> _state.update { it.copy(bootstrapping = false, error = friendly(error)) } }
    }

    fun logout() {
        viewModelScope.launch {
            api.logout()
            session.clear()
            _state.update { DalnelinUiState(bootstrapping = false, publicLoading = false, home = it.home, categories = it.categories, favorites = it.favorites) }
            reloadCatalog(CatalogFilter())
        }
    }

    fun loadParticipants(bookingId: String) {
        viewModelScope.launch {
            runCatching { api.participants(bookingId) }
                .onSuccess { rows -> _state.update { it.copy(bookingParticipants = rows) } }
                .onFailure { error -> fail(friendly(error)) }
        }
    }

    fun uploadDocument(uri: Uri, kind: String, title: String, subjectType: String, bookingId: String, companionId: String, participantId: String) {
        _state.update { it.copy(busy = true, error = "", notice = "") }
        viewModelScope.launch {
            runCatching { api.uploadDocument(uri, kind, title, bookingId, subjectType, participantId, companionId) }
                .onSuccess { document ->
                    _state.update { it.copy(documents = listOf(document) + it.documents, busy = false, notice = "Документ загружен.") }
                }
                .onFailure { error -> fail(friendly(error)) }
        }
    }

    fun fail(message: String) {
        _state.update { it.copy(busy = false, error = message, notice = "") }
    }

    fun friendly(error: Throwable): String = when (error) {
        is ApiException -> error.message.orEmpty()
        is IOException -> "Нет связи с сервером. Проверьте подключение."
        else -> error.message ?: "Не удалось выполнить действие."
    }
}
