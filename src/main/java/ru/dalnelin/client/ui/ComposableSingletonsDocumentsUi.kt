/*
 * Collects composable lambdas under one object so that UI code can read each one as a shared,
 * already-typed value instead of building a new lambda at every call site.
 */
package ru.dalnelin.client.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Kotlin initializes this object on first access and assigns every val once, in declaration order;
 * later reads return the same reference, so repeated compositions pass an identical lambda
 * instance.
 */
object ComposableSingletonsDocumentsUi {
    /**
     * Receiver types must match where each lambda is invoked: the two button contents and
     * uploadedDocumentsTitle need a RowScope, and documentsTitle and noDocumentsText need a
     * LazyItemScope.
     */
    internal val uploadButtonContent: @Composable (RowScope.() -> Unit) = UploadButtonContent
    /**
     * Lambdas typed with no receiver, like this one, can be invoked from any composable context,
     * unlike the RowScope and LazyItemScope entries, which only compile where that scope is the
     * receiver.
     */
    internal val documentTypeLabel: @Composable (() -> Unit) = DocumentTypeLabel
    internal val documentTitleLabel: @Composable (() -> Unit) = DocumentTitleLabel
    internal val bookingLabel: @Composable (() -> Unit) = BookingLabel
    internal val documentsTitle: @Composable (LazyItemScope.() -> Unit) = DocumentsTitle
    internal val companionLabel: @Composable (() -> Unit) = CompanionLabel
    internal val noDocumentsText: @Composable (LazyItemScope.() -> Unit) = NoDocumentsText
    internal val secureUploadIcon: @Composable (() -> Unit) = SecureUploadIcon
    internal val secureUploadBadge: @Composable (() -> Unit) = SecureUploadBadge
    internal val participantLabel: @Composable (() -> Unit) = ParticipantLabel
    internal val subjectLabel: @Composable (() -> Unit) = SubjectLabel
    internal val documentIcon: @Composable (() -> Unit) = DocumentIcon
    internal val noDocumentTypesText: @Composable (() -> Unit) = NoDocumentTypesText
    internal val chooseBookingFirstText: @Composable (() -> Unit) = ChooseBookingFirstText
    internal val noCompanionsText: @Composable (() -> Unit) = NoCompanionsText
    internal val noParticipantsText: @Composable (() -> Unit) = NoParticipantsText
    internal val noBookingsText: @Composable (() -> Unit) = NoBookingsText
    internal val selectedCheckIcon: @Composable (() -> Unit) = SelectedCheckIcon
    internal val uploadedDocumentsTitle: @Composable (RowScope.() -> Unit) = UploadedDocumentsTitle
    internal val documentTitlePlaceholder: @Composable (() -> Unit) = DocumentTitlePlaceholder
    /**
     * Its type matches uploadButtonContent, so either one can fill a slot that expects RowScope
     * content.
     */
    internal val uploadingButtonContent: @Composable (RowScope.() -> Unit) = UploadingButtonContent
}
