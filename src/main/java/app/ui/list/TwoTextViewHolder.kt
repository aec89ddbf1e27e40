package app.ui.list

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.R

/**
 * Holds two text views; primary is looked up by R.id.title, not R.id.primary, and a missing id
 * throws.
 */
class TwoTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val secondary: TextView = view.findViewById<TextView>(R.id.secondary)!!
    val primary: TextView = view.findViewById<TextView>(R.id.title)!!
}
