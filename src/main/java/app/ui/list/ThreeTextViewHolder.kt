package app.ui.list

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ThreeTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val primary: TextView = view.findViewById(R.id.primary)
    val secondary: TextView = view.findViewById(R.id.secondary)
    val tertiary: TextView = view.findViewById(R.id.tertiary)
}
