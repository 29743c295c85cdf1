/*
 * Lazily creates one GlideImageStrategy and returns that same instance on every later call.
 */
package com.vallaren.image.strategy;

/**
 * 类描述：提供图片引擎
 */
public class ImageStrategyProvider {
    private static BaseImageStrategy instance;

    public static BaseImageStrategy getInstance() {
        if (instance == null) {
            instance = new GlideImageStrategy();
        }
        return instance;
    }
}
