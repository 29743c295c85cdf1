/*
 * Builds on BaseFragmentNew so a page gets a view binding and a view model. createContentView
 * inflates the binding through a chain of overridable names and then fetches the view model scoped
 * to this fragment. onViewCreated then wires the view model's dialog and toast events to the page
 * before the base setup runs. View setup, listener binding and lazy visibility callbacks are
 * forwarded through hook chains that do nothing by default.
 */
package com.vallaren.cloud.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.vallaren.cloud.base.BaseFragmentNew
import toast.ToastUtils

/**
 * Fragment with a view binding and a view model, the fragment side of BaseMVVMActivity: the view
 * model's loading dialog and toast events are shown by this page.
 */
abstract class BaseMVVMFragment<V : ViewBinding, VM : BaseViewModel> : BaseFragmentNew() {

    /**
     * The JvmName pairs keep the property accessors from clashing with the
     * getBinding()/getViewModel() functions below in JVM signatures. Reading either property under
     * any name before createContentView runs throws UninitializedPropertyAccessException.
     */
    @get:JvmName("bindingValue") @set:JvmName("bindingValue")
    protected lateinit var binding: V
    @get:JvmName("viewModelValue") @set:JvmName("viewModelValue")
    protected lateinit var viewModel: VM

    /*
     * The pages read the binding and the view model under other names too.
     */
    fun binding(): V = binding

    fun viewModel(): VM = viewModel

    protected val mViewBinding: V
        get() = binding

    protected val viewBinding: V
        get() = binding

    protected val dataBing: V
        get() = binding

    protected val mViewModel: VM
        get() = viewModel

    protected val mBinding: V
        get() = binding


    fun getBinding(): V = binding

    fun getViewModel(): VM = viewModel

    /*
     * The pages name the binding and the view model class in several ways; each name falls through
     * to the next, so a page overrides whichever it uses.
     */
    protected open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): V =
        inflateBinding(inflater, container)

    protected open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): V =
        createViewBinding(inflater, container)

    protected open fun createViewBinding(inflater: LayoutInflater, group: ViewGroup?): V =
        getViewBinding(inflater, group)

    protected open fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): V =
        initViewBinding(inflater, container)

    /**
     * This is the end of the chain: a page that overrides none of the five binding functions fails
     * here when its view is created.
     */
    protected open fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): V =
        throw IllegalStateException("${javaClass.name} makes no view binding")

    protected open fun getViewModelClass(): Class<VM> = getViewModelClassName()

    protected open fun getViewModelClassName(): Class<VM> = initViewModelClass()

    /**
     * Likewise, a page must override one of the three view-model-class functions or creation fails
     * here.
     */
    protected open fun initViewModelClass(): Class<VM> =
        throw IllegalStateException("${javaClass.name} names no view model")

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = createBinding(inflater, container)
        // ViewModelProvider(this) keys the instance to this fragment's ViewModelStore, so the same
        // view model comes back while that store lives, such as across a configuration change.
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The events are observed with viewLifecycleOwner, so the observers go away with the view
        // and do not pile up when it is recreated. show true opens the loading dialog with msg and
        // cancelable, and false closes it.
        viewModel.getDialogEvent().observe(viewLifecycleOwner) {
            if (it.show) showLoading(it.msg, it.cancelable) else dismissLoading()
        }
        viewModel.getToastEvent().observe(viewLifecycleOwner) { ToastUtils.show(it) }
        // The view model then receives the events of the view's lifecycle, not those of the
        // fragment itself.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initViews(contentView: View, savedInstanceState: Bundle?) {
        initView(contentView, savedInstanceState)
    }

    protected open fun initView(view: View, savedInstanceState: Bundle?) {
        onViewReady(view, savedInstanceState)
    }

    protected open fun onViewReady(view: View, savedInstanceState: Bundle?) {
        setupViews(view, savedInstanceState)
    }

    protected open fun setupViews(rootView: View, savedInstanceState: Bundle?) {
    }

    override fun initListeners() {
        bindListeners()
    }

    protected open fun bindListeners() {
    }

    override fun getStateTargetView(parent: View): View? = getContentView(parent)

    /**
     * The view that the empty and error states cover; none by default.
     */
    protected open fun getContentView(view: View): View? = null

    /**
     * Every lazy show reports visible. onFirstVisible runs only when the base passes first=true,
     * so later shows fire only onFragmentVisibleChanged(true, false).
     */
    override fun onLazyShow(first: Boolean, viewDestroyed: Boolean) {
        super.onLazyShow(first, viewDestroyed)
        onFragmentVisibleChanged(true, first)
        if (first) {
            onFirstVisible()
        }
    }

    /**
     * A lazy hide reports not visible first and then calls onFragmentPause.
     */
    override fun onLazyHide() {
        super.onLazyHide()
        onFragmentVisibleChanged(false, false)
        onFragmentPause()
    }

    protected open fun onFragmentVisibleChanged(isVisible: Boolean, isFirstVisible: Boolean) {
    }

    protected open fun onFirstVisible() {
    }

    protected open fun onFragmentPause() {
    }
}
