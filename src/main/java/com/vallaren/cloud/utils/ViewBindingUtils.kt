/*
 * Builds ViewBinding objects from the generic type arguments of the calling class's ancestors.
 * resolveBinding walks up the superclass chain, takes each parameterized ancestor's first type
 * argument and passes it to a reflective call of that class's static inflate method. The Activity
 * and Fragment extensions choose the inflate overload and then give data bindings a lifecycle
 * owner. resolveViewModelType reads the second type argument of the direct superclass only.
 */
package com.vallaren.cloud.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

/**
 * 通过反射获取父类的第二个泛型参数（ViewModel类型）
 */
@Suppress("UNCHECKED_CAST")
fun <VM> resolveViewModelType(obj: Any): VM {
    // Fails with ClassCastException if the direct superclass is not parameterized, and with an
    // index error if it has fewer than two type arguments.
    return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[1] as VM
}

/**
 * 沿继承链查找第一个泛型参数作为ViewBinding类并通过inflate创建实例
 */
private fun <VB : ViewBinding> Any.resolveBinding(inflate: (Class<*>) -> VB): VB {
    // For a class declared as Screen : Base<ScreenBinding>(), the first check finds ScreenBinding.
    // Ancestors whose first argument is not a Class or has no matching inflate are skipped, and
    // errors thrown inside inflate are unwrapped and rethrown as they are.
    var genericSuperclass = this.javaClass.genericSuperclass
    var superclass: Class<*>? = this.javaClass.superclass
    while (superclass != null) {
        if (genericSuperclass is ParameterizedType) {
            try {
                return inflate(genericSuperclass.actualTypeArguments[0] as Class<*>)
            } catch (e: NoSuchMethodException) {
                // 不是可用的ViewBinding，继续查找父类
            } catch (e: ClassCastException) {
                // 不是可用的ViewBinding，继续查找父类
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        genericSuperclass = superclass.genericSuperclass
        superclass = superclass.superclass
    }
    throw IllegalArgumentException("There is no generic of ViewBinding.")
}

/**
 * Generated binding classes have a static inflate, so the call uses a null receiver.
 */
@Suppress("UNCHECKED_CAST")
private inline fun <T : ViewBinding> inflateViewBinding(inflater: LayoutInflater, clazz: Class<*>) =
    clazz.getMethod("inflate", LayoutInflater::class.java)
        .invoke(null, inflater) as T

/**
 * Boolean::class.java is the primitive boolean type, which matches the inflate(LayoutInflater,
 * ViewGroup, boolean) signature.
 */
@Suppress("UNCHECKED_CAST")
private inline fun <T : ViewBinding> inflateViewBindingWithParent(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    attachToRoot: Boolean,
    clazz: Class<*>,
) =
    clazz.getMethod(
        "inflate",
        LayoutInflater::class.java,
        ViewGroup::class.java,
        Boolean::class.java
    )
        .invoke(null, inflater, parent, attachToRoot) as T


fun <VB : ViewBinding> AppCompatActivity.inflateWithGeneric(layoutInflater: LayoutInflater) =
    resolveBinding { inflateViewBinding<VB>(layoutInflater, it) }.apply {
        // Makes the layout's LiveData expressions update while the activity is active.
        if (this is ViewDataBinding) lifecycleOwner = this@inflateWithGeneric
    }

fun <VB : ViewBinding> Fragment.inflateWithGeneric(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    attachToRoot: Boolean
) =
    resolveBinding { inflateViewBindingWithParent<VB>(layoutInflater, parent, attachToRoot, it) }.apply {
        // Uses the view's lifecycle rather than the fragment's, so observation stops when the view
        // is destroyed.
        if (this is ViewDataBinding) lifecycleOwner = viewLifecycleOwner
    }
