/*
 * Contract for a share service that is also a coroutine scope, by default on the main dispatcher.
 * Callers share an image path or a LinkObject with optional success, cancel and close callbacks,
 * pass on activity results, check availability, or launch an app by package name. The nested
 * helper holds the default bodies. Its shareImage and shareWeb bridges set to null each callback
 * flagged in a mask, then delegate to the instance.
 */
package com.vallaren.lib.social;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import social.LinkObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SocialShareService extends CoroutineScope {

    default void setPlatformType(int type) {
        SocialShareDefaultImpls.setPlatformType(this, type);
    }

    void shareImage(
            @NotNull String imagePath,
            @Nullable Function1<? super String, Unit> success,
            @Nullable Function1<? super String, Unit> cancel,
            @Nullable Function1<? super String, Unit> closeListener
    );

    void shareWeb(
            @NotNull LinkObject webObject,
            @Nullable Function1<? super String, Unit> success,
            @Nullable Function1<? super String, Unit> cancel,
            @Nullable Function1<? super String, Unit> closeListener
    );

    @Override
    @NotNull
    default CoroutineContext getCoroutineContext() {
        // Dispatchers.getMain is the main-thread dispatcher, so coroutines launched from this
        // scope run on the UI thread unless another context is given.
        return SocialShareDefaultImpls.defaultCoroutineContext(this);
    }

    void onActivityResult(int requestCode, int requestFlag, @Nullable Intent data);

    boolean isAvailable();

    void launchApp(@NotNull Context context, @NotNull String packageName);

    final class SocialShareDefaultImpls {
        // Bits 2, 4 and 8 of the mask mark callbacks left to their default (null)
        public static void shareImage(SocialShareService socialShareService, String imagePath, Function1 success, Function1 cancel, Function1 closeListener, int defaultsMask, Object marker) {
            // A non-null marker means a super call with default arguments was tried, which this
            // bridge rejects before touching any callback.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: shareImage");
            }
            // For example, a mask of 6 nulls success and cancel but keeps closeListener, and
            // imagePath passes through unchanged.
            if ((defaultsMask & 2) != 0) {
                success = null;
            }
            if ((defaultsMask & 4) != 0) {
                cancel = null;
            }
            if ((defaultsMask & 8) != 0) {
                closeListener = null;
            }
            socialShareService.shareImage(imagePath, success, cancel, closeListener);
        }

        /**
         * Mirrors the shareImage bridge, with the same mask bits clearing the same three callbacks
         * before shareWeb is called.
         */
        public static void shareWeb(SocialShareService socialShareService, LinkObject linkObject, Function1 success, Function1 cancel, Function1 closeListener, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: shareWeb");
            }
            if ((defaultsMask & 2) != 0) {
                success = null;
            }
            if ((defaultsMask & 4) != 0) {
                cancel = null;
            }
            if ((defaultsMask & 8) != 0) {
                closeListener = null;
            }
            socialShareService.shareWeb(linkObject, success, cancel, closeListener);
        }

        /**
         * Empty default body, so implementations that ignore the platform type need not override
         * it.
         */
        public static void setPlatformType(@NotNull SocialShareService socialShareService, int type) {
        }

        @NotNull
        public static CoroutineContext defaultCoroutineContext(@NotNull SocialShareService socialShareService) {
            return Dispatchers.getMain();
        }
    }
}
