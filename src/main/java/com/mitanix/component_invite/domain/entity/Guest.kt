/*
 * Models an invited guest and builds a comma-separated guest label for a TextView. The label
 * shrinks until it fits on its first line. createGuestLabel formats the names with formatGuestList
 * and shows them through setEllipsizedText. That method registers a one-shot layout listener, and
 * when the first line is ellipsized the listener calls back into createGuestLabel with one guest
 * fewer.
 */
package com.mitanix.component_invite.domain.entity

import android.view.ViewTreeObserver
import android.widget.TextView
import com.mitanix.component_invite.R
import java.util.UUID

class Guest(
        val id: String = UUID.randomUUID().toString(),
        var name: String? = null,
        var surname: String? = null,
        private val fullName: String? = null,
        var email: String? = null,
        val status: GuestStatusType? = null,
        val thumbnailUri: String? = null,
        val language: String? = null,
        var trusted: Boolean = false
) {
    /**
     * Returns "name surname". The space is added only when both parts are non-blank, and the
     * result is empty when neither is set.
     */
    val displayName: String
        get() {
            val builder = StringBuilder()
            if (!name.isNullOrBlank()) {
                builder.append(name)
                if (!surname.isNullOrBlank()) {
                    builder.append(" ")
                }
            }
            if (!surname.isNullOrBlank()) {
                builder.append(surname)
            }
            return builder.toString()
        }

    /**
     * Equality uses only id, name, surname, email and thumbnailUri. Two guests that differ only in
     * status, language, trusted or fullName are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Guest

        if (id != other.id) return false
        if (name != other.name) return false
        if (surname != other.surname) return false
        if (email != other.email) return false
        if (thumbnailUri != other.thumbnailUri) return false

        return true
    }

    /**
     * Hashes the same five fields that equals compares, so equal guests hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (surname?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUri?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Guest(id=$id, name=$name, surname=$surname, fullname=$fullName, email=$email, status=$status, thumbnailUri=$thumbnailUri, language=$language, trusted=$trusted)"
    }

    companion object {

        /**
         * The second format argument is the number of guests left out of the list. For example,
         * with 5 guests in total and 3 listed, it is 2.
         */
        fun TextView.createGuestLabel(guestList: List<Guest>, allGuestSize: Int, isTitle: Boolean) {
            val showStringId = if (isTitle) R.string.guest_title_label_text else R.string.guest_label_text
            val string = context.getString(showStringId,
                    guestList.formatGuestList(), allGuestSize - guestList.size)
            setEllipsizedText(string) {
                if (guestList.size == 1) {
                    context.getString(showStringId,
                            guestList.formatGuestList().substring(0, guestList.formatGuestList().length / 2), allGuestSize - guestList.size)
                } else {
                    // Drops the last listed guest and lays out again. With 5 in total, 3 listed
                    // becomes 2 listed and the left-out count rises from 2 to 3.
                    createGuestLabel(guestList.dropLast(1), allGuestSize, isTitle)
                }
            }
        }

        /**
         * Uses joinToString's default ", " separator. A guest with a blank display name falls back
         * to email, or to an empty string when email is null.
         */
        fun List<Guest>.formatGuestList(): String {
            return joinToString {
                if (it.displayName.isNotBlank()) {
                    it.displayName
                } else {
                    it.email ?: ""
                }
            }
        }

        /**
         * The listener runs after the next layout pass, when the text's ellipsis state is known.
         */
        fun TextView.setEllipsizedText(content: String, ellipsizedCallback: () -> Unit) {
            text = content
            requestLayout()
            viewTreeObserver.addOnGlobalLayoutListener(EllipsisListener(this, ellipsizedCallback))
        }

        private class EllipsisListener(
                private val view: TextView, private val ellipsizedCallback: () -> Unit
        ) : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself first, so each registration fires its callback at most once.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Only the first line's ellipsis count is checked.
                if (view.layout.getEllipsisCount(0) > 0) {
                    ellipsizedCallback()
                }
            }
        }
    }
}
