package app.ui.list

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.R

/**
 * Looks up the three text views of a three-text row once per holder; a missing id throws at
 * construction through the !! checks.
 */
class ThreeTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val primary: TextView = view.findViewById<TextView>(R.id.primary)!!
    val secondary: TextView = view.findViewById<TextView>(R.id.secondary)!!
    val tertiary: TextView = view.findViewById<TextView>(R.id.tertiary)!!
}
