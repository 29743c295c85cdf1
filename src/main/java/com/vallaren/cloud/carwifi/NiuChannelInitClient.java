/*
 * Sets up the Netty pipeline for each client channel. Incoming bytes are cut into frames by a
 * 2-byte length field, and idle timers watch reads and writes. The decoded frames and the idle
 * events then go to the single handler passed to the constructor.
 */
package com.vallaren.cloud.carwifi;

import com.vallaren.log.NiuLog;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

public class NiuChannelInitClient  extends ChannelInitializer<Channel> {
    /**
     * 读取时间
     */
    private static final long READER_IDLE_TIME=10;
    /**
     * 写时间
     */
    private static final long WRITER_IDLE_TIME=2;
    /**
     * 全部时间
     */
    private static final long ALL_IDLE_TIME=10;

    private final NiuChannelInboundHandlerAdapter niuChannelInboundHandlerAdapter;

    NiuChannelInitClient(NiuChannelInboundHandlerAdapter niuChannelInboundHandlerAdapter) {
        this.niuChannelInboundHandlerAdapter = niuChannelInboundHandlerAdapter;
    }

    @Override
    protected void initChannel(Channel ch) {
        try {
            ChannelPipeline pipeline = ch.pipeline();
            // A frame is 2 leading bytes, then a 2-byte big-endian length, then that many bytes,
            // with nothing stripped. For example, a length of 0x000A yields a 14-byte frame.
            pipeline.addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE,2,2,0,0));
            // Fires an IdleStateEvent down the pipeline after 10 s with no read, 2 s with no
            // write, or 10 s with neither.
            pipeline.addLast(new IdleStateHandler(READER_IDLE_TIME,WRITER_IDLE_TIME,ALL_IDLE_TIME, TimeUnit.SECONDS));
            // The same handler instance is added to every channel this initializer builds. If any
            // step above throws, the exception is only logged and the pipeline stays partly built.
            pipeline.addLast(niuChannelInboundHandlerAdapter);
        } catch (Exception e) {
            NiuLog.printStackTrace(e);
        }
    }
}
