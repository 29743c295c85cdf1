package com.vallaren.cloud.modules.skate.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel

/**
 * The view model of the skate energy recovery (EBS) page (SkateEBSActivity sends the level over Bluetooth itself); it carries the loading and toast events of BaseViewModel.
 */
class SkateEBSModel(application: Application) : BaseViewModel(application)
