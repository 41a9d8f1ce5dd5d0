package com.mitanix.baseapp.ui.view.fragment

import android.view.View
import androidx.fragment.app.Fragment

/**
 * The view with [id] in this fragment's view, null before the view exists or when there is none.
 */
internal fun <T : View> Fragment._viewById(id: Int): T? = view?.findViewById(id)
