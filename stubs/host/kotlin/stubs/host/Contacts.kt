// Stand-in for the phone's contacts (stubs/README.md): Robolectric has no contacts provider, so the host registers this
// one under the contacts authority; it keeps the e-mail rows of ContactsContract.Data in an in-memory SQLite table
// and answers the app's queries with their selection and order.
package stubs.host

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import org.robolectric.Robolectric

class HostContacts : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id TEXT, display_name TEXT, photo_thumb_uri TEXT, data1 TEXT, mimetype TEXT)")
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("data", projection, selection, selectionArgs, null, null, sortOrder)

    /** A contact with one e-mail: `display_name` and `data1` (the e-mail); its contact id is its row id. */
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values).apply { put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE) }
        val id = db.insert("data", null, row)
        db.execSQL("UPDATE data SET contact_id = ? WHERE _id = ?", arrayOf(id.toString(), id))
        return Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, id.toString())
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null

    companion object {
        /** Registers the contacts of this run (once a run; Robolectric starts each test afresh). */
        fun register(): HostContacts = Robolectric.setupContentProvider(HostContacts::class.java, ContactsContract.AUTHORITY)
    }
}
