/*
 * Switches a status view into or out of big mode. It exposes three durations in milliseconds
 * (short 200, medium 350, long 400) as implicit public static final constants read from the nested
 * TimingConstants holder.
 */
package com.vallaren.cloud.main.niustatus.view;

import org.jetbrains.annotations.NotNull;

public interface BigModeStatusView {

    /**
     *  设置大模式
     */
    void setBigMode(boolean isBigMode);

final class TimingConstants {
    public static final long SHORT_MS = 200L;
    public static final long LONG_MS = 400L;
    public static final long MEDIUM_MS = 350L;
    static final TimingConstants INSTANCE = new TimingConstants();

    private TimingConstants() {
    }
}

 long SHORT_DURATION = TimingConstants.SHORT_MS;
 long LONG_DURATION = TimingConstants.LONG_MS;
 long MEDIUM_DURATION = TimingConstants.MEDIUM_MS;


@NotNull
 TimingConstants TIMINGS = TimingConstants.INSTANCE;

}
