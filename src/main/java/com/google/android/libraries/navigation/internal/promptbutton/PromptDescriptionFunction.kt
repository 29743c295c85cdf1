/*
 * Content-description function for a prompt button: each call formats the view model's description
 * with the given Context and returns it as a String.
 */
package com.google.android.libraries.navigation.internal.promptbutton

import android.content.Context
import com.google.android.libraries.navigation.internal.prompt.Prompt

class PromptDescriptionFunction(@JvmField val viewModel: Prompt.PromptButtonViewModel) :
    (Context) -> String {
    override fun invoke(context: Context):String {
        return viewModel.descriptionFormatter().format(context).toString()
    }
}
