package app.ui.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.R

/**
 * Looks up the row's image, title and subtitle views once per holder; the !! makes construction
 * throw if the inflated layout lacks any of these ids.
 */
class ImageTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById<ImageView>(R.id.image)!!
    val title: TextView = view.findViewById<TextView>(R.id.title)!!
    val subtitle: TextView = view.findViewById<TextView>(R.id.subtitle)!!
}
