package com.vallaren.cloud.event

/**
 * 勋章已查看
 */
class MedalStatusEvent(val typeid: Any?)
