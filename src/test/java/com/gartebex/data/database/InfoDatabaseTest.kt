/*
 * Opens the app's Room database through the same factory the app's DI uses, with the Robolectric
 * application as context. It checks two paths: the saved-places DAO directly, and the LocalStorage
 * that DatabaseDaoFactory builds over the same database. The database is opened before each test
 * and closed after it.
 */
package com.gartebex.data.database

import android.app.Application
import com.gartebex.di.core.DatabaseDaoFactory
import com.gartebex.di.core.InfoDatabaseFactory
import com.gartebex.di.core.LocationModule
import com.gartebex.di.core.StorageModule
import com.gartebex.domain.network.LocalStorage
import com.gartebex.mapping.dto.AddressDto
import com.gartebex.mapping.dto.CoordinateDto
import com.gartebex.mapping.room.MyAddressRoomModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The saved-places queries, and the other two tables, through the database InfoDatabaseFactory builds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InfoDatabaseTest {
    private lateinit var db: InfoDatabase

    @Before
    fun open() {
        // The lambda supplies the context. The factory returns a wider type, hence the cast.
        db = InfoDatabaseFactory(StorageModule()) { RuntimeEnvironment.getApplication() }.get() as InfoDatabase
    }

    @After
    fun close() = db.close()

    @Test
    fun savedPlaces() {
        val dao = db.addressDao()
        // Each insert passes id 0, and three distinct rows come back, so the ids are assigned on
        // insert. The rows cover a full address with flat, door and comment, a pickup point with
        // no address, and a row with everything null.
        dao.insert(MyAddressRoomModel(0, "Home", AddressDto("Lenina 1", null, null, CoordinateDto(55.1, 37.2)), "12", "3", "gate", null))
        dao.insert(MyAddressRoomModel(0, "Work", null, null, null, null, 7L))
        dao.insert(MyAddressRoomModel(0, "Gym", null, null, null, null, null))
        var all = dao.all.blockingGet()
        assertEquals(listOf("Home", "Work", "Gym"), all.map { it.name })
        // The address's nested coordinate comes back intact after storage.
        assertEquals(37.2, all[0].address!!.position!!.longitude, 0.0)
        assertEquals(listOf("12", "3", "gate"), listOf(all[0].numberFlat, all[0].numberFrontDoor, all[0].comment))
        assertNull(all[1].address)
        assertEquals(7L, all[1].pickupPointId)
        // an entity with an existing id replaces that row and keeps its place in the list
        dao.insert(all[0].copy(name = "Home 2", comment = null))
        all = dao.all.blockingGet()
        assertEquals(listOf("Home 2", "Work", "Gym"), all.map { it.name })
        assertNull(all[0].comment)
        // Deleting the middle row by its id leaves the other two in their order.
        dao.deleteById(all[1].id)
        assertEquals(listOf("Home 2", "Gym"), dao.all.blockingGet().map { it.name })
        dao.deleteAll()
        assertEquals(0, dao.all.blockingGet().size)
    }

    @Test
    fun workStartAndChatNotifications() {
        // Wraps the test's database in the LocalStorage that holds the work-start and
        // chat-notification tables.
        val storage = DatabaseDaoFactory(LocationModule()) { db }.get() as LocalStorage
        val start = storage.getWorkStartTimeStatus(5).blockingGet()
        // A second read for the same id gives the same status as the first.
        assertEquals(start, storage.getWorkStartTimeStatus(5).blockingGet())
        storage.addChatNotification(5)
        storage.addChatNotification(5)
        storage.addChatNotification(6)
        // Each addChatNotification adds its own row, so adding 5 twice gives two entries, and each
        // query returns only the rows for its id.
        assertEquals(listOf(5L, 5L), storage.getChatNotificationIds(5).blockingGet())
        storage.deleteChatNotification(5)
        // deleteChatNotification removes every row for that id and leaves other ids alone.
        assertEquals(0, storage.getChatNotificationIds(5).blockingGet().size)
        assertEquals(listOf(6L), storage.getChatNotificationIds(6).blockingGet())
    }
}
