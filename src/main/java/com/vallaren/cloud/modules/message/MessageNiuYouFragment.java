/*
 * A fragment subclass that returns zero as its content layout id and adds nothing else.
 */
package com.vallaren.cloud.modules.message;

import com.vallaren.cloud.base.BaseFragmentNew;

public final class MessageNiuYouFragment extends BaseFragmentNew {
    @Override
    protected int getContentLayoutId() {
        return 0;
    }
}
