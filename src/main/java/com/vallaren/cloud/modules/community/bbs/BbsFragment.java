/*
 * A fragment whose getLayoutId returns 0 and whose reloadData has no body.
 */
package com.vallaren.cloud.modules.community.bbs;

import com.vallaren.cloud.base.BaseFragmentNew;

public final class BbsFragment extends BaseFragmentNew {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    public final void reloadData() {
    }

}
