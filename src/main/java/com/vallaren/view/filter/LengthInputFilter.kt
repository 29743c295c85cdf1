package com.vallaren.view.filter

import android.text.InputFilter

/** Lets no more than maxLength characters into the text field. */
class LengthInputFilter(maxLength: Int) : InputFilter.LengthFilter(maxLength)
