/*
 * Checks that the view model itself rejects a blank email or a short password and leaves the user
 * signed out.
 */
package ru.dalnelin.client

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.dalnelin.client.data.DalnelinApi
import ru.dalnelin.client.data.SessionStore
import ru.dalnelin.client.ui.DalnelinViewModel

@RunWith(RobolectricTestRunner::class)
class LoginValidationTest {
    @Test
    fun blankEmailOrShortPasswordFailsWithoutRequest() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val session = SessionStore(context)
        val viewModel = DalnelinViewModel(DalnelinApi(context, session), session)
        // The first email is only a space, and the second password has seven characters, one short
        // of eight.
        for ((email, password) in listOf(" " to "volna-2026", "client@dalnelin.test" to "volna-2")) {
            viewModel.login(email, password)
            // Idling the main looper runs the work that login posted before the state is read.
            shadowOf(Looper.getMainLooper()).idle()
            // The stand-in would answer login_failed's text; this one comes before any request.
            assertEquals("Введите email и пароль не короче 8 символов.", viewModel.state.value.error)
            assertFalse(viewModel.state.value.authenticated)
        }
    }
}
