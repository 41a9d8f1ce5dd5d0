/*
 * Holds one forum entry and turns it into display text: a date-and-author line, extended with a
 * comment count for market, post and news entries, and wrapped in a Spannable whose author name is
 * clickable. authorName derives the name from the user on each access. displayText picks the line
 * format by item type. toSpannable builds on displayText and then searches the result for
 * authorName to place the click span.
 */
package app.domain.forum

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import eu.dralania.swp.aota1185.R.string as ForumStringRes
import kotlin.Function0 as Action0
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_forum.domain.entity.ForumItemType

/**
 * All fields are mutable and nullable; the display logic reads null counts as zero and treats null
 * or blank strings as absent.
 */
data class ForumItem(
	var id: Long? = 0,
	var itemType: ForumItemType? = null,
	var itemId: Long? = null,
	var title: String? = null,
	var text: String? = null,
	var dateText: String? = null,
	var commentsTotal: Int? = null,
	var commentsNew: Int? = null,
	var placeName: String? = null,
	var author: User? = null,
	var offerAuthor: String? = null,
	var phone: String? = null,
	var url: String? = null,
	var email: String? = null,
	var facebook: String? = null,
	var isEnded: Boolean? = null,
	var isUsed: Boolean? = null,
	var redeemedCode: String? = null,
	var images: List<ForumItemImage>? = listOf()
) {

	/**
	 * This is the full name when the user has a non-blank name (name plus surname if a surname
	 * exists, so "Ann" and "Lee" give "Ann Lee"), otherwise a non-blank email, otherwise null.
	 * toSpannable searches for exactly this string.
	 */
	private val authorName: String?
		get() = when {
			!author?.name.isNullOrBlank() -> author?.surname?.let { "${author?.name} $it" } ?: author?.name
			!author?.email.isNullOrBlank() -> author?.email
			else -> null
		}

	/**
	 * Builds the text made of the date and the author (or the offer author)
	 */
	val displayText: String
		get() {
			// This throws when itemType is null, so callers must set the type first; toSpannable
			// handles null itself and never reaches this branch.
			return when (itemType) {
				ForumItemType.MARKET, ForumItemType.POST, ForumItemType.NEWS -> {
					// Date and author are joined only when both are non-blank; otherwise the date
					// is preferred over the author name.
					if ((!dateText.isNullOrBlank()) && (!authorName.isNullOrBlank())) {
						"$dateText | $authorName"
					}
					else (dateText ?: authorName).toString()
				}
				ForumItemType.SPECIAL_OFFER -> {
					// Offers credit offerAuthor first and fall back to the user's getDisplayName,
					// not to authorName, so the shown name can differ from the one toSpannable
					// looks for.
					if ((!dateText.isNullOrBlank()) && (!(offerAuthor ?: author?.getDisplayName()).isNullOrBlank())) {
						"$dateText | ${offerAuthor ?: author?.getDisplayName()}"
					}
					else (offerAuthor ?: author?.getDisplayName() ?: dateText).toString()
				}
				null -> throw Exception("Item type is null")
			}
		}

	/**
	 * Converts the ForumItem into a Spannable in which the author's name can be clicked
	 */
	fun toSpannable(context: Context, clickedOnAuthorName: Action0<Unit>): Spannable {
		// Build a text to be displayed
		val displayString = when (itemType) {
			ForumItemType.MARKET, ForumItemType.POST, ForumItemType.NEWS -> getDisplayText(this) + " | " + buildCommentsLine(context, this)
			ForumItemType.SPECIAL_OFFER -> getDisplayText(this)
			// A null type yields empty text here instead of the exception displayText would throw.
			null -> ""
		}
		// Mark the author's name inside of the displayed text
		return authorName?.let { name ->
			when {
				// Only the first occurrence is marked. For example, "Mon | Ann Lee | …" gives a
				// span from 6 to 13. If the text holds no authorName, as can happen for offers, no
				// span is set.
				displayString.contains(name) -> {
					val startIdx = displayString.indexOf(name)
					SpannableString(displayString)
						.apply {
							// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
							// the clickable range.
							setSpan(
								AuthorClickSpan(clickedOnAuthorName),
								startIdx,
								startIdx + name.length,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
							)
						}
				}
				else -> SpannableString.valueOf(displayString)
			}
		}
			?: SpannableString.valueOf(displayString)
	}

	companion object {

		/**
		 * Returns the display text of the given ForumItem
		 */
		private fun getDisplayText(
			item: ForumItem
		): String = item.displayText

		/**
		 * Total number of comments, followed by the number of new comments if there are any
		 */
		private fun buildCommentsLine(
			context: Context,
			item: ForumItem
		): String {
			// Missing counts read as zero. The new-comments text is appended after a space only
			// when that count is above zero, so a total of 5 with 2 new gives both strings.
			val commentsTotalLine = context.getString(ForumStringRes.COMMENTS_TOTAL, item.commentsTotal ?: 0)
			val newCommentsCount = item.commentsNew ?: 0
			return when {
				newCommentsCount > 0 -> commentsTotalLine + " " + context.getString(ForumStringRes.COMMENTS_NEW, item.commentsNew)
				else -> commentsTotalLine
			}
		}
    }

	class AuthorClickSpan(
		private val clickedOnAuthorName: Action0<Unit>
	) : ClickableSpan() {

		override fun onClick(widget: View) {
			clickedOnAuthorName.invoke()
		}

		/**
		 * Keeps the default link paint from ClickableSpan but turns off the underline.
		 */
		override fun updateDrawState(ds: TextPaint) {
			super.updateDrawState(ds)
			ds.isUnderlineText = false
		}
	}
}
