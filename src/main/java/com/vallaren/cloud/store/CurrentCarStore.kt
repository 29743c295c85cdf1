package com.vallaren.cloud.store

/** The current car's store under the name the car Wi-Fi page uses. */
typealias CurrentCarStore = VehicleStore
