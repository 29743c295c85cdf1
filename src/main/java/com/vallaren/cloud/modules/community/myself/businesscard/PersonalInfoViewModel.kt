package com.vallaren.cloud.modules.community.myself.businesscard

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel

/**
 * View model of the personal card page, which loads nothing of its own: its loading dialog and
 * toasts go through BaseViewModel.
 */
class PersonalInfoViewModel(app: Application) : BaseViewModel(app)
