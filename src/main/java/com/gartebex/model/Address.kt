package com.gartebex.model

/** ClientAddress.address: the place class is Address2 (its toString still says "Address"). */
typealias Address = Address2
