/*
 * Converts between Android Uris and file paths, and opens a file location in another app.
 * getPathFromUri reads the MediaStore DATA column for file and content Uris, falling back to a
 * path built under the storage root. getFileUri builds a FileProvider Uri under the package's
 * ".fileprovider" authority, turning some failures into a toast and null. openFile tries a chain
 * of intents and uses getFileUri for its last fallback.
 */
package app.interop

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.R
import app.common.utils.AppUtils
import app.detail.Logger2
import app.util3.ActivityLauncher
import app.util3.AndroidUtils
import app.util3.ToastUtils
import java.io.File

object InteropUtils {

    /**
     * Get real file path from URI
     */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri, moveToMediaStore: Boolean): String? {
        // For file Uris the decoded path is the default result. A MediaStore row whose DATA equals
        // that path replaces it with the stored value, and the last matching row wins.
        if ("file" == uri.scheme) {
            var imagePath = uri.encodedPath
            if (imagePath != null) {
                imagePath = Uri.decode(imagePath)
                val cursor = context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA),
                    "(" + MediaStore.Images.ImageColumns.DATA + "=?)",
                    arrayOf(imagePath),
                    null
                )
                if (cursor != null) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        val columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        imagePath = cursor.getString(columnIndex)
                        cursor.moveToNext()
                    }
                    cursor.close()
                }
            }
            // This is null only if the Uri had no encoded path; otherwise it is the decoded path
            // when no row matched.
            return imagePath
        }

        // Schemes other than file and content return null.
        var res: String? = null
        if ("content" == uri.scheme) {
            val c: Cursor? = when {
                // Only when moveToMediaStore is set are SecurityException and SQLiteException
                // turned into a toast, a log entry and a null cursor. Other exceptions, and every
                // exception on the other branch, propagate.
                moveToMediaStore -> try {
                    context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
                } catch (e: Exception) {
                    if (e is SecurityException || e is SQLiteException) {
                        ToastUtils.showAutoRes(context, R.string.tips_no_support_file)
                        Logger2.logException(e)
                        null
                    } else throw e
                }
                else -> context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            }
            if (c != null) {
                // An empty cursor leaves res null.
                if (c.moveToFirst()) {
                    res = try {
                        c.getString(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        // This fallback runs when the cursor has no DATA column. It drops the
                        // first two split segments and any empty ones, then appends the rest to
                        // the storage root. Example: "/root/x/DCIM/a.jpg" splits into "", "root",
                        // "x", "DCIM" and "a.jpg". The check j > 1 keeps x, DCIM and a.jpg, giving
                        // <storageRoot>/x/DCIM/a.jpg.
                        val paths = uri.path!!.split("/")
                        val pathList = mutableListOf<Any?>().apply {
                            add(AppUtils.getStorageRoot(context, false))
                            for (j in paths.indices) {
                                if (j > 1 && !TextUtils.isEmpty(paths[j])) {
                                    add(paths[j])
                                }
                            }
                        }
                        pathList.joinToString(separator = "/")
                    }
                }
                c.close()
            }
        }
        return res
    }

    @JvmStatic
    fun getFileUri(context: Context, file: File?, isCompress: Boolean): Uri? {
        // When AndroidUtils.isSdkBelow(N) holds, a plain file Uri is returned without going
        // through FileProvider.
        if (AndroidUtils.isSdkBelow(Build.VERSION_CODES.N)) {
            return Uri.fromFile(file)
        }
        // When not compressing, a failure here is only logged, and the same call is retried below,
        // where its errors are handled.
        if (!isCompress) {
            try {
                return FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    file!!
                )
            } catch (e: IllegalArgumentException) {
                Logger2.logException(e)
            }
        }
        return try {
            FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                file!!
            )
        } catch (e: Exception) {
            if (e is StringIndexOutOfBoundsException) {
                ToastUtils.showAutoRes(context, 2131886992)
                Logger2.logException(e)
                return null
            }
            val message = e.message
            // Only FileProvider's missing-root error is absorbed into a toast and null. Any other
            // exception, including one with a null message, is rethrown.
            if (message == null || !message.contains("Failed to find configured root that contains")) {
                throw e
            }
            ToastUtils.showAutoRes(context, R.string.tips_no_support_file)
            Logger2.logException(e)
            null
        }
    }

    @JvmStatic
    fun openFile(context: Context, fileDir: String, internetOrExplicit: Boolean): Boolean {
        // The result is true only if one of the first two intents started; the chooser fallback
        // leaves it false.
        var intentExecutable = false
        val uri = Uri.parse(fileDir)
        var intent: Intent?
        try {
            intent = Intent()
            intent.action = Intent.ACTION_GET_CONTENT
            // internetOrExplicit limits the GET_CONTENT intent to this app's own package.
            if (internetOrExplicit) intent.setPackage(context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(uri, "file/*")
            context.startActivity(intent)
            intentExecutable = true
        } catch (e: Exception) {
        }
        if (!intentExecutable) {
            try {
                intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uri, "resource/folder")
                // The folder-view intent is started only if some activity resolves it.
                if (intent.resolveActivityInfo(context.packageManager, 0) != null) {
                    context.startActivity(intent)
                    intentExecutable = true
                }
            } catch (e: Exception) {
            }
        }
        if (!intentExecutable) {
            intent = Intent()
            intent.action = Intent.ACTION_GET_CONTENT
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // As a last resort, the parent directory's Uri from getFileUri is offered through a
            // chooser launched with startActivityQuietly.
            intent.setDataAndType(getFileUri(context, File(fileDir).parentFile, false), "file/*")
            ActivityLauncher.getInstance()
                .startActivityQuietly(
                    context,
                    Intent.createChooser(intent, context.getString(R.string.select_dir)),
                    true
                )
        }
        return intentExecutable
    }
}
