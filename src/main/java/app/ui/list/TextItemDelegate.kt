/*
 * Binds EventEntry items into three-text rows. The primary line shows the window title, the
 * secondary line shows the class name, and the tertiary line shows the event time formatted with
 * DateFormats.defaultFormat. The showPrimary and showDetail flags are read on each bind to hide
 * lines. The secondary line's visibility is never changed here.
 */
package app.ui.list

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.R

import app.util3.DateFormats

import adapter.AppInfoMarker
import adapter.ItemViewBinder

import app.entries.EventEntry

class TextItemDelegate : ItemViewBinder {
    @JvmField
    var showDetail = false
    @JvmField
    var showPrimary = false

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.list_item_three_text, parent, false)
        return ThreeTextViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: AppInfoMarker) {
        val h = holder as ThreeTextViewHolder
        val showDetail = showDetail
        val showPrimary = showPrimary
        // Any item that is not an EventEntry fails this cast with ClassCastException.
        val entry = item as EventEntry

        val primary = h.primary
        val mainText = entry.windowTitle
        primary.text = mainText
        h.secondary.text = entry.className
        val tertiary = h.tertiary
        tertiary.text = DateFormats.formatTime(entry.time, DateFormats.defaultFormat)

        // A null or empty window title hides the primary line even when showPrimary is true.
        if (showPrimary && !TextUtils.isEmpty(mainText)) {
            primary.visibility = View.VISIBLE
        } else {
            primary.visibility = View.GONE
        }

        if (showDetail) {
            tertiary.visibility = View.VISIBLE
        } else {
            tertiary.visibility = View.GONE
        }
    }
}
