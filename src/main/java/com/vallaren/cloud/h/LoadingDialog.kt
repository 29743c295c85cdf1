package com.vallaren.cloud.h

/** The loading dialog under the name a main page card uses. */
typealias LoadingDialog = com.vallaren.cloud.dialog.LoadingDialog
