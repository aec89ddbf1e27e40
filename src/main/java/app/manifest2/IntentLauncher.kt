package app.manifest2

import android.view.KeyEvent
import android.view.View

/**
 * Enter in the manifest viewer's search field searches the page. Returns false so the field still
 * handles the key.
 */
class IntentLauncher(val activity: ManifestViewerActivity) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
            activity.findQueryInPage()
        }
        return false
    }
}
