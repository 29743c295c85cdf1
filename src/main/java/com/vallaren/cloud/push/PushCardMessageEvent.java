package com.vallaren.cloud.push;

import androidx.annotation.Nullable;

/** A pushed car message to show as a card on the main page (posted on the EventBus). */
public class PushCardMessageEvent {

    @Nullable
    public final com.vallaren.cloud.modules.message.bean.CarMessageBean carMessageBean;

    public PushCardMessageEvent(@Nullable com.vallaren.cloud.modules.message.bean.CarMessageBean carMessageBean) {
        this.carMessageBean = carMessageBean;
    }
}
