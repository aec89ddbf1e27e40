/*
 * Binds AppEntry items into image-and-text RecyclerView rows: createViewHolder inflates the row
 * layout and wraps it in an ImageTextViewHolder, and bindViewHolder fills that holder from the
 * entry. The public flags and listener are read again on every bind, so changing them affects only
 * rows bound after the change.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.R

import app.ui.ClickHandler
import app.widget.FloatingWindowActivity

import adapter.AppInfoMarker
import adapter.ItemViewBinder

import app.entries.AppEntry

class ImageTextItemDelegate : ItemViewBinder {

    @JvmField
    var showTitle = false
    @JvmField
    var showImage = false
    @JvmField
    var listener: FloatingWindowActivity? = null

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.list_item_image_text, parent, false)
        return ImageTextViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: AppInfoMarker) {
        val h = holder as ImageTextViewHolder
        val listener = listener
        val showImage = showImage
        val showTitle = showTitle
        val entry = item as AppEntry
        val title = h.title
        val image = h.image


        if (showImage) {
            image.visibility = View.VISIBLE
            image.setImageDrawable(entry.icon)

            // Each click handler wraps the current listener, which may be null, together with the
            // code 1 and this entry.
            image.setOnClickListener(ClickHandler(listener, 1, entry))
        } else {
            // Both branches set visibility because a recycled holder keeps whatever state it had
            // for an earlier item.
            image.visibility = View.GONE
        }

        if (showTitle) {
            title.visibility = View.VISIBLE
            title.text = entry.name
        } else {
            title.visibility = View.GONE
        }

        h.subtitle.text = entry.packageName
    }
}
