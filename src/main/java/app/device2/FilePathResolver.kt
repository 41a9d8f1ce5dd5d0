/*
 * Turns a document, content or file Uri into a filesystem path string where it can, and returns
 * null otherwise. getPath picks a branch by provider authority for document Uris and by scheme for
 * the rest; most branches end in getDataColumn, which reads the _data column of the first matching
 * row. Document ids are split on ':' into a prefix and an id, so "primary:Download/a.pdf" gives
 * the external storage directory plus "/Download/a.pdf".
 */
package app.device2

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object FilePathResolver {
	private fun isExternalStorageDocument(uri: Uri): Boolean =
			"com.android.externalstorage.documents" == uri.authority
	
	private fun isDownloadsDocument(uri: Uri): Boolean =
			"com.android.providers.downloads.documents" == uri.authority
	
	private fun isMediaDocument(uri: Uri): Boolean =
			"com.android.providers.media.documents" == uri.authority
	
	private fun isGooglePhotosUri(uri: Uri): Boolean =
			"com.google.android.apps.photos.content" == uri.authority
	
	fun getPath(context: Context, uri: Uri): String? {
		// DocumentProvider
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// ExternalStorageProvider
			if (isExternalStorageDocument(uri)) {
				val docId = DocumentsContract.getDocumentId(uri)
				val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
				// Only the primary volume is mapped; any other volume prefix falls through to the
				// final return null.
				if ("primary".equals(split[0], ignoreCase = true)) {
					return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
				}
			} else if (isDownloadsDocument(uri)) {
				val id = DocumentsContract.getDocumentId(uri)
				// A download id that is not a number makes the whole method return null instead of
				// building a Uri.
				val contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null)
				return getDataColumn(context, contentUri, null, null)
			} else if (isMediaDocument(uri)) {
				val docId = DocumentsContract.getDocumentId(uri)
				val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
				val type = split[0]
				// Unknown media types leave contentUri null, which getDataColumn turns into a null
				// result.
				val contentUri = when (type) {
					"image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
					"video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					"audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
					else -> null
				}
				val selection = "_id=?"
				val selectionArgs = arrayOf(split[1])
				return getDataColumn(context, contentUri, selection, selectionArgs)
			}
		}
		// MediaStore (and general)
		else if ("content".equals(uri.scheme, ignoreCase = true)) {
			// Return the remote Address
			if (isGooglePhotosUri(uri)) return uri.lastPathSegment
			return getDataColumn(context, uri, null, null)
		}
		// File
		else if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
		
		return null
	}
	
	private fun getDataColumn(
			context: Context,
			contentUri: Uri?,
			selection: String?,
			selectionArgs: Array<String>?
	): String? {
		var cursor: Cursor? = null
		val column = "_data"
		val projection = arrayOf(column)
		
		try {
			// Returning here still runs the finally block, where cursor is still null.
			if (contentUri == null) return null
			
			cursor = context.contentResolver.query(contentUri, projection, selection, selectionArgs, null)
			if (cursor != null) {
				// Only the first row is read; a null cursor or an empty result yields null.
				if (cursor.moveToFirst()) {
					val columnIndex = cursor.getColumnIndexOrThrow(column)
					return cursor.getString(columnIndex)
				}
			}
		} finally {
			cursor?.close()
		}
		return null
	}
}
