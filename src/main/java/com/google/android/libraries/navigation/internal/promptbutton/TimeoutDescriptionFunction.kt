/*
 * Content-description function for a timeout button: each call formats the view model's
 * description with the given Context and returns it as a String.
 */
package com.google.android.libraries.navigation.internal.promptbutton

import android.content.Context
import com.google.android.libraries.navigation.internal.prompt.Prompt

class TimeoutDescriptionFunction(@JvmField val viewModel: Prompt.PromptTimeoutButtonViewModel) :
    (Context) -> String {
    override fun invoke(context: Context):String {
        return viewModel.descriptionFormatter().format(context).toString()
    }
}
