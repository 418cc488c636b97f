/*
 * Shows a screen listing third-party libraries, each with a name and a web address, in the
 * RecyclerView rvTerceros. onCreate only inflates the layout. All list setup happens in onResume,
 * which builds the data with getTerceros and hands it to a TercerosAdapter together with this
 * activity as its Context. The adapter later uses that Context to open each library's address.
 */
package com.quarino.android.controltotal.terceros

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager

import com.quarino.android.controltotal.R

import kotlinx.android.synthetic.main.activity_terceros.*

class TercerosActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terceros)
    }

    // Setup runs here rather than in onCreate, so every return to the foreground creates a new
    // layout manager and a new adapter over a freshly built list, replacing the previous ones.
    override fun onResume() {
        super.onResume()
        rvTerceros.layoutManager = LinearLayoutManager(this)
        rvTerceros.adapter = TercerosAdapter(getTerceros(), this)
    }

    // Returns a hard-coded list of 16 name/address pairs, in display order. Nothing is read from
    // storage or the network, so adding, removing or reordering a library means editing these
    // lines. The list is mutable, but the adapter only receives it as a read-only List.
    private fun getTerceros(): MutableList<TercerosAdapter.Tercero> {
        val list = mutableListOf<TercerosAdapter.Tercero>()

        list.add(TercerosAdapter.Tercero("MPAndroidChart", "https://github.com/PhilJay/MPAndroidChart"))
        list.add(TercerosAdapter.Tercero("android-gif-drawable", "https://github.com/koral--/android-gif-drawable"))
        list.add(TercerosAdapter.Tercero("CircleImageView", "https://github.com/hdodenhof/CircleImageView"))
        list.add(TercerosAdapter.Tercero("MaterialDateRangePicker", "https://github.com/borax12/MaterialDateRangePicker"))
        list.add(TercerosAdapter.Tercero("FancyShowCaseView", "https://github.com/faruktoptas/FancyShowCaseView"))
        list.add(TercerosAdapter.Tercero("CompactCalendarView", "https://github.com/SundeepK/CompactCalendarView"))
        list.add(TercerosAdapter.Tercero("StickyHeaders", "https://github.com/ShamylZakariya/StickyHeaders"))
        list.add(TercerosAdapter.Tercero("Once", "https://github.com/jonfinerty/Once"))
        list.add(TercerosAdapter.Tercero("Retrofit", "https://square.github.io/retrofit/"))
        list.add(TercerosAdapter.Tercero("Gson", "https://github.com/google/gson"))
        list.add(TercerosAdapter.Tercero("OkHttp", "https://github.com/square/okhttp"))
        list.add(TercerosAdapter.Tercero("SQLCipher", "https://www.zetetic.net/sqlcipher/sqlcipher-for-android/"))
        list.add(TercerosAdapter.Tercero("CharCountTextView", "https://github.com/broakenmedia/CharCountTextView"))
        list.add(TercerosAdapter.Tercero("EventBus", "https://github.com/greenrobot/EventBus"))
        list.add(TercerosAdapter.Tercero("AppUpdater", "https://github.com/javiersantos/AppUpdater"))
        list.add(TercerosAdapter.Tercero("Glide", "https://github.com/bumptech/glide"))

        return list
    }
}
