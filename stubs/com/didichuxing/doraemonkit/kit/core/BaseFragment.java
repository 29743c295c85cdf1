/*
 * Stand-in for DoKit's tool page base class (com.didichuxing.doraemonkit, a debugging panel that
 * no registry serves): the Fragment that the app's debug kits extend.
 */
package com.didichuxing.doraemonkit.kit.core;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
