/*
 * Receives each drag step from ItemMoveCallback as the positions before and after the move.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses.touch

interface ItemMoveListener {

    fun onItemMoved(fromPosition: Int, toPosition: Int)

}
