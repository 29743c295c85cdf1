/*
 * Creates PromptButton instances for plain and timeout prompts. Both public creators pass their
 * view model's prompt state and description function into createButton. createButton resolves the
 * Context from the component provider and gives each button its own new CurvularBinder. A plain
 * prompt button gets no icon metadata, while a timeout button takes its metadata from its view
 * model.
 */
package com.google.android.libraries.navigation.internal.promptbutton

import android.content.Context
import com.google.android.libraries.navigation.internal.button.ButtonViewModel
import com.google.android.libraries.navigation.internal.component.ComponentProvider
import com.google.android.libraries.navigation.internal.curvular.CurvularBinder
import com.google.android.libraries.navigation.internal.icons.ButtonIcon
import com.google.android.libraries.navigation.internal.prompt.Prompt
import com.google.android.libraries.navigation.internal.state.PromptState

class PromptButtonFactory internal constructor(private val componentProvider: DensityUtils) :
    ButtonFactory {
    override fun createPromptButton(promptButtonViewModel: Prompt.PromptButtonViewModel):PromptButton {
        // ImageDataSource wraps the view model as the click listener here; the timeout variant
        // uses ColorUtils instead.
        return createButton(
            promptButtonViewModel.promptState(),
            PromptDescriptionFunction(promptButtonViewModel),
            ImageDataSource(promptButtonViewModel),
            null
        )
    }

    override fun createPromptTimeoutButton(promptTimeoutButtonViewModel: Prompt.PromptTimeoutButtonViewModel):PromptButton {
        return createButton(
            promptTimeoutButtonViewModel.promptState(),
            TimeoutDescriptionFunction(promptTimeoutButtonViewModel),
            ColorUtils(promptTimeoutButtonViewModel),
            promptTimeoutButtonViewModel.metadata()
        )
    }

    override fun createButton(
        promptState: PromptState?,
        contentDescription: (Context) -> String,
        onClickListener: ButtonViewModel.OnClickListener,
        metadata: ButtonIcon?
    ):PromptButton {
        return PromptButton(
            (componentProvider.provider as ComponentProvider).instance as Context,
            CurvularBinder(),
            promptState,
            contentDescription,
            onClickListener,
            metadata
        )
    }
}
