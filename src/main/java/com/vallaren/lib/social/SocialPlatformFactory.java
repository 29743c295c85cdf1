/*
 * Maps an integer platform type to a share service. Type 6 yields a WhatsAppShare. Types 7 through
 * 10 each yield a PlatformShareHandler built with that same type. Any other value throws
 * IllegalArgumentException. INSTANCE is the only factory, since the constructor is private.
 */
package com.vallaren.lib.social;

import com.vallaren.lib.social.whatsapp.WhatsAppShare;

import org.jetbrains.annotations.NotNull;

public final class SocialPlatformFactory {
    @NotNull
    public static final SocialPlatformFactory INSTANCE = new SocialPlatformFactory();

    private SocialPlatformFactory() {
    }

    @NotNull
    public final SocialShareService createPlatform(int type) {
        if (type != 6) {
            if (type == 7) {
                return new PlatformShareHandler(type);
            }
            if (type == 8) {
                return new PlatformShareHandler(type);
            }
            if (type == 9) {
                return new PlatformShareHandler(type);
            }
            if (type == 10) {
                return new PlatformShareHandler(type);
            }
            throw new IllegalArgumentException("Not support type");
        }
        return new WhatsAppShare();
    }
}
