package com.vallaren.cloud.dialog

import android.content.Context

/**
 * Choosing a map app to navigate to a point (a store): the route planning dialog for these
 * coordinates.
 */
open class NavigationDialog(context: Context, latitude: Double, longitude: Double) :
    RoutePlanningDialog(context, latitude, longitude)
