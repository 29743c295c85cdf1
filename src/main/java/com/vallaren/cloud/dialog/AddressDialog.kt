package com.vallaren.cloud.dialog

import android.content.Context

/**
 * A store's address: offers the map apps to navigate there.
 */
class AddressDialog(context: Context, latitude: Double, longitude: Double) :
    NavigationDialog(context, latitude, longitude)
