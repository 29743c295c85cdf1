package com.vallaren.cloud.modules.skate.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel

/**
 * The view model of the skate cruise and riding state page (SkateStateSettingActivity writes the switches over Bluetooth itself); it carries the loading and toast events of BaseViewModel.
 */
class SkateCruiseSettingModel(application: Application) : BaseViewModel(application)
