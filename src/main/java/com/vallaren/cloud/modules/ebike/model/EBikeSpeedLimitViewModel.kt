package com.vallaren.cloud.modules.ebike.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel

/**
 * The view model of the e-bike speed limit page (EBikeSpeedLimitActivity sends the limit itself);
 * it carries the loading and toast events of BaseViewModel.
 */
class EBikeSpeedLimitViewModel(application: Application) : BaseViewModel(application)
