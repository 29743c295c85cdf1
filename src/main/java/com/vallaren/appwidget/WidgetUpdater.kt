package com.vallaren.appwidget

/**
 * The widgets' updater under the name that the app's widget data side uses.
 */
typealias WidgetUpdater = CarWidgetUpdater
