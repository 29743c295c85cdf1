package com.vallaren.cloud.modules.servicestore

/**
 * Posted when the user's collected (favourite) stores change; action "freshCollection" asks the
 * collection lists to reload.
 */
class CollectionChangedEvent(val action: String)
