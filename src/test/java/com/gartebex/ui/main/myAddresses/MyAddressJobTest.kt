package com.gartebex.ui.main.myAddresses

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.data.database.InfoDatabase
import com.gartebex.di.core.InfoDatabaseFactory
import com.gartebex.di.core.StorageModule
import com.gartebex.mapping.room.MyAddressRoomModel
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import com.gartebex.ui.main.myAddresses.details.MyAddressDetailsFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import org.junit.Assert.assertEquals
import org.junit.Test

/** J19: from the side menu, a place found by the address search is named and saved, listed, edited and deleted (Room). */
class MyAddressJobTest : AppJob() {
    private fun saved(): List<MyAddressRoomModel> {
        val db = InfoDatabaseFactory(StorageModule()) { activity.application }.get() as InfoDatabase
        return db.addressDao().all.blockingGet().also { db.close() }
    }

    private fun listed(count: Int): MyAddressFragment {
        val screen = waitScreen<MyAddressFragment>()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.myAddressRecyclerView)
        waitFor("$count saved places listed") { list.adapter?.takeIf { it.itemCount == count } }
        return screen
    }

    /** Logs in, opens My addresses from the side menu and saves the first found address as "Home", flat 12. */
    private fun savePlace(): MyAddressFragment {
        logIn()
        val menu = activity.supportFragmentManager.findFragmentById(R.id.activityMainSlidingMenuContainer) as SlidingMenuFragment
        menu.presenter.openMyAddress()
        waitScreen<MyAddressFragment>().presenter.addNewAddress()
        val search = waitScreen<GeocodingFragment>().requireView()
        search.findViewById<EditText>(R.id.geocodingAddressEditText).setText("Sovetskaya")
        // the first row is "search on the map", the found addresses follow
        val row = waitFor("a found address") { search.findViewById<RecyclerView>(R.id.geocodingRecyclerView).getChildAt(1) }
        tap(row.findViewById(R.id.rowGeocodingAddressContainerLinearLayout))
        val details = waitScreen<MyAddressDetailsFragment>().requireView()
        details.findViewById<EditText>(R.id.myAddressDetailsAddressNameEditText).setText("Home")
        details.findViewById<EditText>(R.id.myAddressDetailsFlatNumberEditText).setText("12")
        tap(details.findViewById(R.id.myAddressDetailsDoneTextView))
        return listed(1)
    }

    @Test
    fun placeFoundBySearchIsNamedSavedAndListed() {
        savePlace()
        assertEquals(listOf("Home" to "12"), saved().map { it.name to it.numberFlat })
    }

    @Test
    fun savedPlaceIsEditedThenDeleted() {
        savePlace()
        val id = saved().single().id
        val list = waitScreen<MyAddressFragment>()
        // a row's tap selects it and opens its actions; Edit opens the details with its name
        list.requireView().findViewById<RecyclerView>(R.id.myAddressRecyclerView).getChildAt(0)
            .findViewById<View>(R.id.rowMyAddressContainerLinearLayout).let(::tap)
        list.presenter.openAddressDetails()
        val details = waitScreen<MyAddressDetailsFragment>()
        assertEquals("Home", details.requireView().findViewById<EditText>(R.id.myAddressDetailsAddressNameEditText).text.toString())
        details.presenter.saveAddress("Work", "12", "", "")
        listed(1)
        assertEquals(listOf(id to "Work"), saved().map { it.id to it.name })
        // the delete confirmation's action
        waitScreen<MyAddressFragment>().presenter.refreshSelectedAddress()
        listed(0)
        assertEquals(0, saved().size)
    }
}
