/*
 * Keeps one eagerly created instance in INSTANCE, and the private constructor prevents creating
 * any other.
 */
package com.vallaren.cloud.manager;

import org.jetbrains.annotations.NotNull;

/*
* 单例管理器
* */
public final class ManagerSingleton {

    @NotNull
    public final static ManagerSingleton INSTANCE = new ManagerSingleton();

    private ManagerSingleton() {
    }

}
