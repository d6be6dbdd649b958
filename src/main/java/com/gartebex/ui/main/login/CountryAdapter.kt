/*
 * Binds a list of Country entries to RecyclerView rows and passes a tapped row's Country to the
 * supplied callback. Each row shows the country name, a "+"-prefixed phone code and a flag.
 * onCreateViewHolder inflates the row layout. onBindViewHolder looks up the row's views by id on
 * every bind and fills them, and getItemCount limits positions to the list size.
 */
package com.gartebex.ui.main.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.countdown.CountryFlags
import com.gartebex.mapping.model.Country
import com.gartebex.util.setOnClickAction
import java.util.Locale

class CountryAdapter(private val countryList: List<Country>,
                     private val clickListener: (Country) -> Unit) : RecyclerView.Adapter<CountryAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = countryList[position]
        holder.itemView.apply {
            // An empty phone code gives an empty prefix rather than a lone "+"; for example, a
            // code of "7" is shown as "+7".
            val phoneCode = if (item.phoneCode != "") "+${item.phoneCode}" else ""
            findViewById<TextView>(R.id.rowPickerCountryName).text = item.name
            findViewById<TextView>(R.id.rowPickerCountryPhonePrefix).text = phoneCode
            // The ISO code is lowercased with Locale.ROOT, so the lookup does not depend on the
            // device locale. A null result falls back to the generic globe icon.
            val drawable = CountryFlags.getFlagResource(item.isoCode.toLowerCase(Locale.ROOT))
            if (drawable == null) {
                findViewById<ImageView>(R.id.rowPickerCountryFlag).setImageResource(R.drawable.ic_global)
            } else {
                findViewById<ImageView>(R.id.rowPickerCountryFlag).setImageResource(drawable.toInt())
            }
            // The click action is set again on every bind, so a recycled row reports the country
            // it now shows.
            findViewById<LinearLayout>(R.id.rowPickerCountry).setOnClickAction {
                clickListener(item)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_login_country_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return countryList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
