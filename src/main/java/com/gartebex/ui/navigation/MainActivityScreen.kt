package com.gartebex.ui.navigation

import android.content.Context
import android.content.Intent
import com.gartebex.ui.main.MainActivity
import ru.terrakok.cicerone.android.support.SupportAppScreen

/** An activity screen: navigating to it starts MainActivity. */
class MainActivityScreen : SupportAppScreen() {

    override fun getActivityIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
}
