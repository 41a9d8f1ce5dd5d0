package files

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException

object FileUtil {
    /**
     * Returns the file behind [uri]. A file uri or a plain path is used as it is; any other uri
     * (content://) has no path of its own, so its content is copied into the cache directory first.
     */
    fun fileFromUri(context: Context, uri: String): File {
        val parsed = Uri.parse(uri)
        if (parsed.scheme == null || parsed.scheme == "file") return File(parsed.path ?: uri)
        val name = parsed.lastPathSegment?.substringAfterLast('/')?.replace(':', '_') ?: "upload.jpg"
        val file = File(context.cacheDir, name)
        context.contentResolver.openInputStream(parsed)?.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        } ?: throw FileNotFoundException(uri)
        return file
    }
}
