/*
 * Final activity that adds no members to BaseActivityNew and inherits its behaviour unchanged.
 */
package com.vallaren.cloud.modules.maintenance;

import com.vallaren.cloud.base.BaseActivityNew;

public final class RepairServiceOrderDetailActivity extends BaseActivityNew {
}
