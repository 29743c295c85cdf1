/*
 * An empty final class with no fields, methods or behavior.
 */
package com.vallaren.cloud.modules.servicestore.fragment;

public final class FragmentPlaceholder {

}
