/*
 * Maps string screen keys to Cicerone screen objects, so navigation can be driven by a key plus an
 * optional payload. The constants name the keys. createFrom matches a key against them, casts the
 * payload to the type that screen's constructor takes and returns a new screen. Screens that need
 * no data ignore the payload. A key with no branch yields null, so callers must check the result
 * before navigating.
 */
package com.gartebex.ui.navigation

import com.gartebex.mapping.CardPaymentMethod
import com.gartebex.mapping.DebtPaymentMethod
import com.gartebex.model.CardAdditionRef
import com.gartebex.model.CarInfo
import com.gartebex.model.ClientAddress
import com.gartebex.model.CommentWithOrderId
import com.gartebex.model.EditOrderOptionsData
import com.gartebex.model.MyAddress
import com.gartebex.model.Ride
import com.gartebex.model.ShortOrderInfo
import ru.terrakok.cicerone.android.support.SupportAppScreen

object Screens {

    /**
     * Keys are compared by their string values, not by constant names, so each value must stay
     * unique, since `when` takes the first matching branch. The values mix casing and suffixes, so
     * use the constant rather than retyping the string.
     */
    const val ABOUT_APP_SCREEN = "AboutAppFragment"
    const val ADDITION_CARD_SCREEN = "additionCardFragment"
    const val BONUSES_TYPE_BASIC_SCREEN = "bonusesTypeBasicFragment"
    const val DEPARTURE_MAP_SCREEN = "departureMapFragment"
    const val EDIT_PROFILE_EMAIL_SCREEN = "editProfileEmailFragment"
    const val EDIT_PROFILE_NAME_SCREEN = "editProfileNameFragment"
    const val FAIL_SCREEN_FRAGMENT = "failScreenFragment"
    const val HISTORY_DETAILS_SCREEN = "historyItemDetailsFragment"
    const val HISTORY_SCREEN = "historyFragment"
    const val MAIN_ACTIVITY = "MainActivity"
    const val MY_ADDRESS_SCREEN = "myAddressFragment"
    const val MY_ORDERS_SCREEN = "myOrdersScreen"
    const val NO_SERVICE_ZONE_OVERLAY_SCREEN = "noServiceZoneOverlayFragment"
    const val ORDERS_LIST_SCREEN = "orderStatusList"
    const val PROFILE_SCREEN = "profileFragment"
    const val RANGE_OPTIONS_SCREEN = "RangeOptionsFragment"
    const val RATING_SCREEN = "ratingScreen"
    const val REPLENISHMENT_SCREEN = "replenishmentFragment"
    const val REPLENISHMENT_SELECTION_SCREEN = "replenishmentSelectionFragment"
    const val SERVICE_NOT_SUPPORTED_OVERLAY_SCREEN = "serviceNotSupportedOverlayFragment"
    const val SETTINGS_SCREEN = "settingsFragment"
    const val MY_ADDRESS_GEOCODING_SCREEN = "myAddressGeocodingFragment"
    const val DESTINATION_ADDRESSES_SCREEN = "destinationAddressesFragment"
    const val EDIT_ORDER_COMMENT_SCREEN = "editOrderCommentFragment"
    const val EDIT_ORDER_OPTIONS_SCREEN = "editOrderOptionsFragment"
    const val LOGIN_SCREEN = "loginFragment"
    const val SEARCH_ON_MAP_SCREEN = "searchOnMapFragment"
    const val PAYMENT_SELECTION_SCREEN = "paymentSelectionFragment"
    const val DESTINATION_ADDRESS_GEOCODING_SCREEN = "addressDestinationFragment"
    const val HITCHHIKING_FILTER_SCREEN = "hitchhikingFilterFragment"
    const val DEPARTURE_ADDRESS_GEOCODING_SCREEN = "addressDepartureFragment"
    const val MY_ADDRESS_DETAILS_SCREEN = "myAddressDetailsFragment"
    const val BONUS_INFO_SCREEN = "bonusInfoFragment"
    const val ORDER_COMPLETION = "orderCompletionFragment"
    const val BONUSES_REGISTRATION_SCREEN = "bonusesRegistrationFragment"
    const val ONE_SCREEN_ORDER_CREATION = "oneScreenOrderCreationFragment"
    const val ORDER_PROCESSING_SCREEN = "orderProcessingFragment"
    const val BONUSES_TYPE_VIP_SCREEN = "bonusesTypeVipFragment"
    const val BONUS_PAYMENT_SCREEN = "bonusPaymentFragment"
    const val ORDER_PROLONGATION_SCREEN = "orderProlongationFragment"
    const val ORDER_WAITING_SCREEN = "taxiWaitingFragment"
    const val ADDRESS_DETAILS_EDIT_SCREEN = "addressDetailsEditFragment"
    const val ORDER_CREATION_SCREEN = "orderCreationScreenFragment"
    const val TIME_PICKER_SCREEN = "timePickerFragment"
    const val PROCESSING_DESTINATION_ADDRESS_GEOCODING_SCREEN =
        "processingAddressDestinationFragment"
    const val PROCESSING_DESTINATION_ADDRESSES_SCREEN = "processingDestinationAddressesFragment"
    const val CONFIRM_REGISTRATION_SCREEN = "confirmRegistrationFragment"
    const val QR_CODE_GENERATE_SCREEN = "qrCodeGenerateFragment"
    /**
     * These two keys have no branch in createFrom, like RATING_SCREEN and
     * HITCHHIKING_FILTER_SCREEN, so passing any of them returns null.
     */
    const val HITCHHIKING_EDIT_TICKET = "HitchhikingEditTicket"
    const val HITCHHIKING_CREATE_TICKET = "HitchhikingCreateTicket"
    const val AGREEMENT_SCREEN = "agreementFragment"

    /**
     * data defaults to null. Each cast uses a nullable type, so a null payload always reaches the
     * constructor as null. A payload of the wrong type throws ClassCastException here, before any
     * screen is built.
     */
    fun createFrom(screenKey: String, data: Any? = null): SupportAppScreen? {
        return when (screenKey) {
            BONUSES_TYPE_BASIC_SCREEN -> BonusesTypeBasicScreen()
            PROFILE_SCREEN -> ProfileScreen()
            MY_ADDRESS_SCREEN -> MyAddressScreen()
            // For example, createFrom(REPLENISHMENT_SCREEN, method) hands the method to
            // ReplenishmentScreen, which stores it in the fragment's arguments.
            // createFrom(REPLENISHMENT_SCREEN) yields a fragment with no arguments.
            REPLENISHMENT_SCREEN -> ReplenishmentScreen(data as DebtPaymentMethod?)
            FAIL_SCREEN_FRAGMENT -> FailScreen(data as FailScreenData?)
            MY_ADDRESS_GEOCODING_SCREEN -> MyAddressGeocodingScreen(data as GeocodingScreenData?)
            ORDERS_LIST_SCREEN -> OrdersListScreen()
            ONE_SCREEN_ORDER_CREATION -> OneScreenOrderCreation()
            // `as Long?` needs a boxed Long: an order id passed as the Int 42 throws, while 42L
            // works.
            ORDER_PROCESSING_SCREEN -> OrderProcessingScreen(data as Long?)
            BONUSES_TYPE_VIP_SCREEN -> BonusesTypeVipScreen()
            ORDER_PROLONGATION_SCREEN -> OrderProlongationScreen(data as Ride?)
            NO_SERVICE_ZONE_OVERLAY_SCREEN -> NoServiceZoneOverlayScreen()
            ORDER_WAITING_SCREEN -> OrderWaitingScreen(data as CarInfo?)
            SERVICE_NOT_SUPPORTED_OVERLAY_SCREEN -> ServiceNotSupportedOverlayScreen()
            DEPARTURE_ADDRESS_GEOCODING_SCREEN -> AddressDepartureScreen(data as GeocodingScreenData?)
            DESTINATION_ADDRESS_GEOCODING_SCREEN -> AddressDestinationScreen(data as GeocodingScreenData?)
            LOGIN_SCREEN -> LoginScreen(data as String?)
            SEARCH_ON_MAP_SCREEN -> SearchOnMapScreen(data as SearchOnMapScreenData?)
            EDIT_ORDER_COMMENT_SCREEN -> EditOrderCommentScreen(data as CommentWithOrderId?)
            PAYMENT_SELECTION_SCREEN -> PaymentSelectionScreen(data as Long?)
            ABOUT_APP_SCREEN -> AboutAppScreen()
            DESTINATION_ADDRESSES_SCREEN -> DestinationAddressesScreen()
            BONUS_INFO_SCREEN -> BonusInfoScreen()
            ORDER_COMPLETION -> OrderCompletionScreen(data as Long?)
            BONUSES_REGISTRATION_SCREEN -> BonusesRegistrationScreen()
            BONUS_PAYMENT_SCREEN -> BonusPaymentScreen()
            HISTORY_SCREEN -> HistoryScreen()
            HISTORY_DETAILS_SCREEN -> HistoryDetailsScreen(data as ShortOrderInfo?)
            SETTINGS_SCREEN -> SettingsScreen()
            EDIT_PROFILE_EMAIL_SCREEN -> EditProfileEmailScreen()
            EDIT_PROFILE_NAME_SCREEN -> EditProfileNameScreen()
            REPLENISHMENT_SELECTION_SCREEN -> ReplenishmentSelectionScreen(data as CardPaymentMethod?)
            ADDITION_CARD_SCREEN -> AdditionCardScreen(data as CardAdditionRef?)
            // MAIN_ACTIVITY goes through the same lookup as the fragment keys and resolves to
            // MainActivityScreen, ignoring any payload.
            MAIN_ACTIVITY -> MainActivityScreen()
            RANGE_OPTIONS_SCREEN -> RangeOptionsScreen()
            DEPARTURE_MAP_SCREEN -> DepartureMapScreen()
            MY_ORDERS_SCREEN -> MyOrdersScreen()
            // The `is` checks never throw. A payload of the wrong type, such as the Int 7 instead
            // of 7L, quietly opens the empty editor instead of failing like the casting branches
            // do.
            ADDRESS_DETAILS_EDIT_SCREEN -> {
                // Edits either an address by id or a given address; otherwise opens an empty editor
                when (data) {
                    is Long -> AddressDetailsEditScreen(data, null)
                    is ClientAddress -> AddressDetailsEditScreen(null, data)
                    else -> AddressDetailsEditScreen(null, null)
                }
            }
            EDIT_ORDER_OPTIONS_SCREEN -> EditOrderOptionsScreen(data as EditOrderOptionsData?)
            CONFIRM_REGISTRATION_SCREEN -> ConfirmRegistrationScreen(data as ConfirmRegistrationScreenData?)
            TIME_PICKER_SCREEN -> TimePickerScreen()
            MY_ADDRESS_DETAILS_SCREEN -> MyAddressDetailsScreen(data as MyAddress?)
            // The String becomes the referral code. A null payload leaves the QR fragment with no
            // arguments.
            QR_CODE_GENERATE_SCREEN -> QrCodeGenerateScreen(data as String?)
            AGREEMENT_SCREEN -> AgreementScreen(data as String?)
            ORDER_CREATION_SCREEN -> OrderCreationScreen(data as String?)
            else -> null
        }
    }
}
