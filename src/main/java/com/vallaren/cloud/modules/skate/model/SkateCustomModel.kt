package com.vallaren.cloud.modules.skate.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel

/**
 * The view model of the skate custom speed page (SkateCustomActivity reads and writes the speeds over Bluetooth itself); it carries the loading and toast events of BaseViewModel.
 */
class SkateCustomModel(application: Application) : BaseViewModel(application)
