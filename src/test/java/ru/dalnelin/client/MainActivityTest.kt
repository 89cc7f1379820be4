/*
 * Drives MainActivity through its Compose tree with clicks, typing, scrolling and intent results,
 * then checks both the screen and the view model's state. state fetches the activity's own view
 * model on each read, so it always shows the current value. waitFor and waitSignedIn poll for up
 * to 10 seconds and fail on timeout.
 */
package ru.dalnelin.client

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.dalnelin.client.data.SessionStore
import ru.dalnelin.client.ui.DalnelinViewModel

/** The user's jobs through MainActivity against the stand-in API. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val state get() = ViewModelProvider(rule.activity)[DalnelinViewModel::class.java].state.value

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /** Clicks a node of the scrolling content once it is scrolled into the small test screen. */
    private fun clickInList(text: String) {
        // onNode needs exactly one match, so this assumes the screen has a single scrolling
        // container.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        click(text)
    }

    private fun enter(password: String) {
        click("Войти")
        // performTextInput adds to what the field already holds, while the password is replaced,
        // so only the password field may already be filled when this runs.
        rule.onNodeWithText("Email").performTextInput(EMAIL)
        rule.onNodeWithText("Пароль").performTextReplacement(password)
        click("Войти в кабинет")
    }

    /**
     * Waiting for bootstrapping to end as well means the client data is loaded before a test reads
     * it.
     */
    private fun waitSignedIn() = rule.waitUntil(10_000) { state.authenticated && !state.bootstrapping }

    private fun signIn() {
        enter(PASSWORD)
        waitSignedIn()
    }

    @Test
    fun marketplaceSwitchesSectionsFiltersCatalogAndKeepsFavorites() {
        waitFor("Закат в Золотом Роге")
        click("Каталог")
        // Choosing the fishing category narrows the catalog total from 5 to 2.
        waitFor("Найдено: 5")
        click("Рыбалка")
        waitFor("Найдено: 2")
        // The favorite toggle is found by its content description, which names the listing.
        rule.onNodeWithContentDescription("В избранное: Ночная рыбалка на Амуре").performClick()
        click("Избранное")
        // Favorites shows only the marked listing, not the other fishing trip.
        rule.onNodeWithText("Ночная рыбалка на Амуре").assertExists()
        rule.onNodeWithText("Морская рыбалка у острова Русский").assertDoesNotExist()
        click("Главная")
        waitFor("Прогулки, рыбалка и аренда судов на воде")
    }

    @Test
    fun signInShowsLoginFailedThenReachesClientAreaAndSignsOut() {
        waitFor("Закат в Золотом Роге")
        enter("wrong-password")
        waitFor("Не удалось войти. Проверьте email и пароль.")
        rule.onNodeWithText("Пароль").performTextReplacement(PASSWORD)
        click("Войти в кабинет")
        waitSignedIn()
        // A successful login leaves no error and has already loaded the document types.
        assertEquals("", state.error)
        assertTrue(state.documentTypes.isNotEmpty())
        click("Выйти")
        waitFor("Главная")
        // A separate SessionStore over the activity also reads an empty refresh token after
        // signing out.
        assertEquals("", SessionStore(rule.activity).refreshToken)
    }

    @Test
    fun clientSummaryShowsItsFiguresOnStatCards() {
        signIn()
        val summary = state.summary
        val cards = mapOf(
            "Активных броней" to summary.bookings,
            "Документов" to summary.documents,
            "Попутчиков" to summary.companions,
            "Вопросов владельцам" to summary.inquiries,
        )
        for ((label, figure) in cards) {
            // Each card must be one node that carries both its label and its figure.
            rule.onNode(hasText(label) and hasText("$figure")).assertExists()
        }
    }

    @Test
    fun questionToOwnerHeadsTheInquiries() {
        signIn()
        clickInList("Морская рыбалка у острова Русский")
        // A one-character question is refused with a prompt to write one, and the real question is
        // sent after the text is replaced.
        rule.onNodeWithText("Вопрос владельцу").performTextInput("?")
        clickInList("Спросить владельца")
        waitFor("Напишите вопрос владельцу.")
        rule.onNodeWithText("Вопрос владельцу").performTextReplacement("Есть ли спасательные жилеты?")
        clickInList("Спросить владельца")
        waitFor("Вопрос отправлен владельцу.")
        // The newest inquiry comes first and ends with the question just sent.
        assertEquals("Есть ли спасательные жилеты?", state.inquiries.first().messages.last().body)
    }

    @Test
    fun documentPickedForCompanionUploadsAndOpens() {
        val uri = testFile(rule.activity, "companion-passport.pdf", 4096)
        signIn()
        clickInList("Попутчики")
        clickInList("Анна Смирнова")
        clickInList("Выбрать файл и загрузить")
        // The picker intent is caught through the activity shadow and answered with the test
        // file's URI, as a document picker would answer it.
        val activity = shadowOf(rule.activity)
        val pick = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        activity.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        rule.waitUntil(10_000) { state.documents.firstOrNull()?.title == "companion-passport.pdf" }
        val document = state.documents.first()
        assertEquals(listOf("companion", "c-1"), listOf(document.subjectType, document.companionId))
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("companion-passport.pdf"))
        rule.onAllNodesWithText("Открыть").onFirst().performClick()
        val view = activity.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // Open starts a view intent whose data is the base address followed by the document's url.
        assertEquals("https://api.dev.service.example${document.url}", view.dataString)
    }
}
