package com.vallaren.cloud.modules.community.video

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel

/**
 * View model of the video page, which loads nothing of its own: its loading dialog and toasts go
 * through BaseViewModel.
 */
class NewVideoViewModel(app: Application) : BaseViewModel(app)
