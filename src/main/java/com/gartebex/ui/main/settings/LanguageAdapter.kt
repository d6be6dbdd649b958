/*
 * Shows a fixed list of language entries in a RecyclerView, one row per entry, and reports a
 * tapped row back to the caller by its acronym. The adapter only reads the list: its size sets the
 * row count, and each row's selected mark comes from the entry's isEnabled flag.
 */
package com.gartebex.ui.main.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.AcronymEntry
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.item_languages_row.view.*

class LanguageAdapter(
    private val languages: List<AcronymEntry>,
    private val clickListener: (String) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LanguageViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_languages_row, parent, false)
        return LanguageViewHolder(view)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(languages[position],clickListener)
    }

    override fun getItemCount() = languages.size

    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      /**
       * The selected mark is read from isEnabled at bind time, so a changed flag shows only after
       * the row is bound again.
       */
      fun bind(language: AcronymEntry, clickListener: (String) -> Unit) = with(itemView) {
          this.rowLanguageLinearLayout.setOnClickAction {
              clickListener.invoke(language.acronym)
          }
           rowLanguageSelectImageView.isSelected = language.isEnabled
           rowLanguageTextView.text = language.displayName
       }
    }
}
