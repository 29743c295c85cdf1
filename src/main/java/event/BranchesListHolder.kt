/*
 * Wraps one BranchesListBean in a read-only property.
 */
package event

import com.vallaren.cloud.bean.BranchesListBean

class BranchesListHolder(val branchesListBean: BranchesListBean)
