/*
 * Keeps the app's local database data behind one class: saved addresses, per-order chat
 * notification markers and per-order work start times, each handled by its own DAO.
 */
package com.gartebex.domain.network

import com.gartebex.data.database.ChatNotificationDao
import com.gartebex.data.database.MyAddressDao
import com.gartebex.data.database.TimeStartWorkStatusDao
import com.gartebex.mapping.entity.ChatNotificationEntity
import com.gartebex.mapping.room.MyAddressRoomModel
import com.gartebex.mapping.room.TimeStartWorkRoomModel
import io.reactivex.rxjava3.core.Single

class LocalStorage(
        private val myAddressDao: MyAddressDao,
        private val timeStartWorkStatusInfoDao: TimeStartWorkStatusDao,
        private val chatNotificationsDao: ChatNotificationDao
) {
    fun clearChatNotifications() = chatNotificationsDao.deleteAll()

    fun getChatNotificationIds(orderId: Long) = chatNotificationsDao.getOrderIds(orderId)

    fun getMyAddresses(): Single<List<MyAddressRoomModel>> = myAddressDao.all

    /**
     * Counts the start records stored for the order, then hands that count to
     * recordWorkStartAndLoad inside flatMap, so the check and the read happen in sequence once the
     * count arrives.
     */
    fun getWorkStartTimeStatus(orderId: Long): Single<Long> =
            timeStartWorkStatusInfoDao.countByOrderId(orderId).flatMap { count ->
                recordWorkStartAndLoad(orderId, count)
            }

    fun clearMyAddresses() = myAddressDao.deleteAll()

    /**
     * The parameter holds one order id, stored as the entity's orderId.
     */
    fun addChatNotification(ids: Long) = chatNotificationsDao.insert(
            ChatNotificationEntity(
                    orderId = ids
            )
    )


    fun insertMyAddress(myAddressRoomModel: MyAddressRoomModel ) = myAddressDao.insert(myAddressRoomModel)

    fun clearTimeStartWorkStatus() = timeStartWorkStatusInfoDao.deleteAll()

    private fun recordWorkStartAndLoad(orderId: Long, count: Int?): Single<Long> {
        // Only a count of exactly zero triggers insert with the current time before the read query
        // is built; a null or positive count skips it, so an existing start time is not replaced
        // here.
        if (count == 0)
            timeStartWorkStatusInfoDao.insert(TimeStartWorkRoomModel(orderId, System.currentTimeMillis()))
        return timeStartWorkStatusInfoDao.getStartWorkStatusByOrderId(orderId)
    }

    fun deleteChatNotification(orderId: Long) = chatNotificationsDao.deleteByOrderId(orderId)

    fun deleteMyAddress(id: Long) = myAddressDao.deleteById(id)

}
