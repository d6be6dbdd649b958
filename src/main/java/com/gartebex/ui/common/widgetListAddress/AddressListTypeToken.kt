/*
 * Gives Gson the full ArrayList<ClientAddress> type for deserializing address lists.
 */
package com.gartebex.ui.common.widgetListAddress

import com.google.gson.reflect.TypeToken
import com.gartebex.model.ClientAddress

class AddressListTypeToken internal constructor(): TypeToken<ArrayList<ClientAddress>>()
