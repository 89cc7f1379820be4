package ru.dalnelin.client.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Holds one shared instance of each documents-screen lambda, set when the object is first accessed
 * and never reassigned.
 */
object ComposableSingletonsDocumentsUi {
    /**
     * Receiver types must match where each lambda is invoked: lambda_1, lambda_19 and lambda_21
     * need a RowScope, and lambda_5 and lambda_7 need a LazyItemScope.
     */
    internal val lambda_1: @Composable (RowScope.() -> Unit) = ComposableSingletonsDocumentsUi1
    internal val lambda_2: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi12
    internal val lambda_3: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi15
    internal val lambda_4: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi16
    internal val lambda_5: @Composable (LazyItemScope.() -> Unit) = ComposableSingletonsDocumentsUi17
    internal val lambda_6: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi18
    internal val lambda_7: @Composable (LazyItemScope.() -> Unit) = ComposableSingletonsDocumentsUi19
    internal val lambda_8: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi20
    /**
     * Property numbers do not follow file suffixes: lambda_9 is ComposableSingletonsDocumentsUi21,
     * and lambda_10 restarts at ComposableSingletonsDocumentsUi2.
     */
    internal val lambda_9: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi21
    internal val lambda_10: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi2
    internal val lambda_11: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi3
    internal val lambda_12: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi4
    internal val lambda_13: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi5
    internal val lambda_14: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi6
    internal val lambda_15: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi7
    internal val lambda_16: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi8
    internal val lambda_17: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi9
    internal val lambda_18: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi10
    internal val lambda_19: @Composable (RowScope.() -> Unit) = ComposableSingletonsDocumentsUi11
    internal val lambda_20: @Composable (() -> Unit) = ComposableSingletonsDocumentsUi13
    internal val lambda_21: @Composable (RowScope.() -> Unit) = ComposableSingletonsDocumentsUi14
}
