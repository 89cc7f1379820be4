/*
 * Renders a text button that, when tapped, opens the document's url through the Compose URI
 * handler.
 */
package ru.dalnelin.client.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource

import ru.dalnelin.client.R
import ru.dalnelin.client.data.ClientDocument
import ru.dalnelin.client.media.MediaUrlResolver

@Composable
internal fun OpenDocumentLink(
    document: ClientDocument,
    modifier: Modifier = Modifier,
) {
    // Read during composition, since CompositionLocals cannot be accessed inside the click lambda.
    val uriHandler = LocalUriHandler.current
    // Passes document.url and a fixed base URL to MediaUrlResolver.absolute and opens whatever
    // string it returns.
    val onClick: () -> Unit = {
        uriHandler.openUri(MediaUrlResolver.absolute(document.url, baseUrl = "https://api.dev.service.example"))
    }
    TextButton(
        modifier = modifier,
        onClick = onClick,
    ) {
        Text(stringResource(R.string.open_document))
    }
}
