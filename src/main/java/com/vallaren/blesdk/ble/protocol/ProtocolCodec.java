/*
 * Base class for codecs that turn a CommandRequest into a string. The code passed to setCode is
 * kept for subclasses and stays null until it is set.
 */
package com.vallaren.blesdk.ble.protocol;

import com.vallaren.blesdk.exception.NiuBleException;

public abstract class ProtocolCodec {
    protected String code;

    public void setCode(String code){
        this.code = code;
    }

    public abstract String encode(CommandRequest cmd) throws NiuBleException;
    public abstract String decode(CommandRequest cmd) throws NiuBleException;
}
