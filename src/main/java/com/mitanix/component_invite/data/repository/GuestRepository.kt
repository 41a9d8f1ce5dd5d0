/*
 * Searches the device contacts for guests whose display name or e-mail contains the current search
 * text, and serves the result as a single page. fetchEntities runs the query only while
 * searchActive is true. It merges rows that share a first name and surname into one Guest, then
 * sorts them by accent-normalized name with a collator for the app's user locale. searchText and
 * searchActive are set from outside before a fetch, and page is set to 1 on every fetch and
 * reported as itemCount.
 */
package com.mitanix.component_invite.data.repository

import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import app.BaseApp
import com.mitanix.base.data.repository.BaseLazyFetchMemoryListRepository
import com.mitanix.component_invite.data.json.entity.GuestJson
import com.mitanix.component_invite.domain.entity.Guest
import java.text.Collator
import java.text.Normalizer
import java.util.Locale
import app.mapper.Mapper

class GuestRepository : BaseLazyFetchMemoryListRepository<Guest, GuestJson>(UnsupportedGuestMapper) {


    /**
     * Used as the SQL row limit in queryContacts, so at most 5000 contact data rows are read per
     * search.
     */
    override val pageSize: Int = 5000

    val searchText: MutableLiveData<String> = MutableLiveData()
    val searchActive: MutableLiveData<Boolean> = MutableLiveData(false)

    private var page: Int = 0

    override val itemCount: Int
        get() = page


    fun setPage(value: Int) {
       page = value
    }

    private class NormalizedNameComparator(private val collator: Collator) : Comparator<Guest> {


        /**
         * Decomposing to NFD splits accented letters into a base letter plus a combining mark
         * before the collator compares them.
         */
        override fun compare(o1: Guest, o2: Guest): Int {
            val normalized1 = Normalizer.normalize(o1.displayName, Normalizer.Form.NFD)
            val normalized2 = Normalizer.normalize(o2.displayName, Normalizer.Form.NFD)
            return collator.compare(normalized1, normalized2)
        }
    }

    // Guests are read from the device contacts, never mapped from JSON
    private object UnsupportedGuestMapper : Mapper<Guest, GuestJson> {
        override fun map(json: GuestJson): Guest {
            throw NotImplementedError()
        }
    }

    /**
     * Returns null for every further page, so all guests come from the one query in fetchEntities.
     */
    override fun fetchNextPage(): List<Guest>? = null

    override fun fetchEntities(): List<Guest> {
        setPage(1)
        // An inactive search returns an empty list without touching the contacts provider.
        return if (searchActive.value == true) {
            queryContacts()
        } else emptyList()
    }

    private fun queryContacts(): List<Guest> {
        // Null or blank text becomes "", so both LIKE patterns turn into "%%" and match every row
        // with a non-null name or e-mail.
        val searchText = if (!searchText.value.isNullOrBlank()) searchText.value else ""

        val gus = mutableListOf<Guest>()


        val contentResolver = BaseApp.instance.contentResolver
        val uri = ContactsContract.Data.CONTENT_URI

        val projection = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.PHOTO_THUMBNAIL_URI,
            ContactsContract.CommonDataKinds.Email.DATA1,
            ContactsContract.Data.MIMETYPE,
        )

        // Each Data row is one item of a contact, so a contact matched by name comes back once per
        // item; DATA1 is matched only in e-mail rows.
        val selection =
            "${ContactsContract.Data.DISPLAY_NAME} LIKE ? OR (${ContactsContract.Data.DATA1} LIKE ? AND ${ContactsContract.Data.MIMETYPE} = '${ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}')"
        val selectionArgs = arrayOf("%$searchText%", "%$searchText%")
        // The row limit is appended to the ORDER BY text because this query call takes no separate
        // limit argument.
        val sortOrder = "${ContactsContract.Data.DISPLAY_NAME} ASC limit ${pageSize}"


        contentResolver?.query(uri, projection, selection, selectionArgs, sortOrder)
            .use { cursor ->
                if (cursor != null && !cursor.isClosed) {
                    while (cursor.moveToNext()) {
                        val contactId =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID))
                        var displayName: String? =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME))
                        // The first letter is title-cased and the name is split at the first space
                        // only: "anna maria lopez" gives name "Anna" and surname "maria lopez",
                        // and a single word leaves surname null.
                        val separatedDisplayName = displayName?.run {
                            replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(
                                    Locale.getDefault()
                                ) else it.toString()
                            }
                        }?.splitToSequence(" ", limit = 2)
                        val thumbnailUri =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Data.PHOTO_THUMBNAIL_URI))
                        val mimeType =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE))
                        // DATA1 holds an e-mail only in e-mail rows, so for other mime types this
                        // row contributes no e-mail.
                        val email = if (mimeType == ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) {
                            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1))
                        } else null
                        // Guests are keyed by name and surname, not contact id, so two contacts
                        // with the same name merge into one entry that keeps the first id and
                        // thumbnail.
                        if (!gus.any { it.name == separatedDisplayName?.elementAtOrNull(0) && it.surname == separatedDisplayName?.elementAtOrNull(1) }) {
                            val newGuest = Guest(
                                id = contactId,
                                name = separatedDisplayName?.elementAtOrNull(0),
                                surname = separatedDisplayName?.elementAtOrNull(1),
                                email = email,
                                thumbnailUri = thumbnailUri,
                            )
                            gus.add(newGuest)
                        } else {
                            // Same name seen again: only fill in a missing e-mail
                            gus.find { it.name == separatedDisplayName?.elementAtOrNull(0) && it.surname == separatedDisplayName?.elementAtOrNull(1) }
                                ?.apply { if (!email.isNullOrBlank() && this.email.isNullOrBlank()) this.email = email }
                        }
                    }
                }
            }

        // Sorting runs after all rows are merged and replaces the provider's DISPLAY_NAME order
        // with locale-aware order.
        return gus.sortedWith(NormalizedNameComparator(localeCollator))
    }

    /**
     * Created once on first use, so the collator keeps the user locale that was in effect at that
     * moment.
     */
    private val localeCollator by
        lazy { Collator.getInstance(BaseApp.instance.userLocale) }

}
