package app.manifest2

import android.content.Intent
import android.view.View
import app.R
import app.interop.InteropUtils
import app.util3.ActivityLauncher
import java.io.File

/**
 * "Open" action of the export snackbar: views the exported manifest file as text or HTML.
 */
class ExportClickListener(val activity: ManifestViewerActivity, val file: File, val isText: Boolean) : View.OnClickListener {

    override fun onClick(v: View?) {
        val openIntent = Intent(Intent.ACTION_VIEW)
        openIntent.addCategory(Intent.CATEGORY_DEFAULT)
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        openIntent.setDataAndType(InteropUtils.getFileUri(activity, file, false), if (isText) "text/plain" else "text/html")
        ActivityLauncher.getInstance().tryStartActivity(activity, Intent.createChooser(openIntent, activity.getString(R.string.action_open)))
    }
}
