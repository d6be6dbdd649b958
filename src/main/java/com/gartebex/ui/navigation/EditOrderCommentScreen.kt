/*
 * Cicerone screen for editing an order comment, optionally passing a CommentWithOrderId in its
 * arguments.
 */
package com.gartebex.ui.navigation

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.gartebex.model.CommentWithOrderId
import com.gartebex.ui.main.orderOptions.editOrderComment.EditOrderCommentFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class EditOrderCommentScreen(private val commentWithOrderId: CommentWithOrderId? = null) : SupportAppScreen() {

    override fun getFragment(): Fragment =
        EditOrderCommentFragment().also {
            // Arguments are attached only for non-null data; otherwise the fragment receives no
            // bundle.
            commentWithOrderId?.let { commentObj -> it.arguments = bundleOf("dataToChangeComment" to commentObj) }
        }
}
