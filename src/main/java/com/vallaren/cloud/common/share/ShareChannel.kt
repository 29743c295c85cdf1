package com.vallaren.cloud.common.share

/** The share platforms under the name the community pages use. */
typealias ShareChannel = SharePlatform

/** A share panel button under the name the ride blog page uses. */
typealias ShareItem = ShareBtnItem
