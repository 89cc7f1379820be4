/*
 * Runs the app screen under a Compose test rule and dumps its semantics tree once loading is over.
 */
package ru.dalnelin.client

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command's launcher (see README), left out of the test run: it starts MainActivity in
 * Robolectric against the stand-in API and prints what the screen shows once the first load ends.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // waitUntil throws after 30 seconds, so a load that never ends fails instead of printing.
        rule.waitUntil(30_000) { rule.onAllNodesWithText("Загрузка…").fetchSemanticsNodes().isEmpty() }
        // The unlimited depth prints every node.
        println(rule.onRoot().printToString(maxDepth = Int.MAX_VALUE))
    }
}
