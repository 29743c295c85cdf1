package com.vallaren.cloud.modules.carmanager.model

/**
 * 参数设置应答
 * @property type String
 * @property value String
 * @property eventKey String
 * @property eventValue String
 */
class MachineSetResp(

    val type: String,

    val value: String,

    val eventKey: String = "",

    val eventValue: String = ""
) {

    /**
     * Every field is quoted, so empty ones show as eventKey=''.
     */
    override fun toString(): String {
        return "MachineSetResp(type='$type', value='$value', eventKey='$eventKey', eventValue='$eventValue')"
    }

}
