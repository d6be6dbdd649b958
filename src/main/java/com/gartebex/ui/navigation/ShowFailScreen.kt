package com.gartebex.ui.navigation

import ru.terrakok.cicerone.Router

/** Puts the fail screen in place of the current one; FailScreenPresenter goes back by data.previousScreenKey. */
fun showFailScreen(data: FailScreenData, router: Router) = router.replaceScreen(FailScreen(data))
