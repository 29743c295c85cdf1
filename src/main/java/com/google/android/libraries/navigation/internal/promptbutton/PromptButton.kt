/*
 * Button view model for a prompt. It holds the prompt state and icon metadata, and it computes its
 * content description from the Context whenever that description is read. On click it runs the
 * listener, then re-binds itself and returns the shared callback instance.
 */
package com.google.android.libraries.navigation.internal.promptbutton

import android.content.Context
import com.google.android.libraries.navigation.internal.button.ButtonViewModel
import com.google.android.libraries.navigation.internal.curvular.CurvularBinder
import com.google.android.libraries.navigation.internal.curvular.ViewModel
import com.google.android.libraries.navigation.internal.icons.ButtonIcon
import com.google.android.libraries.navigation.internal.state.PromptState

class PromptButton internal constructor(
    private val context: Context,
    private val curvularBinder: CurvularBinder,
    private val promptState: PromptState?,
    contentDescription: (Context) -> String,
    private val onClickListener: ButtonViewModel.OnClickListener,
    private val metadata: ButtonIcon?
) : ButtonViewModel {
    private val contentDescriptionProvider = contentDescription

    /**
     * Evaluated on every read, so the text reflects the Context's current resources.
     */
    override val contentDescription: String
        get() = contentDescriptionProvider.invoke(context)

    override fun getPromptState(): PromptState? {
        return promptState
    }

    override fun getMetadata(): ButtonIcon? {
        return metadata
    }

    override fun onClick():ViewModel.Callback {
        // The listener runs before re-binding, so the refreshed view reflects whatever the
        // listener changed.
        onClickListener.onClick()
        curvularBinder.bind(this)
        return ViewModel.Callback.INSTANCE
    }
}
