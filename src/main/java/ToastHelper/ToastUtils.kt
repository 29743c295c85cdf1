package ToastHelper

/** The app's toasts under the full name that some callers write out: [toast.ToastUtils]. */
typealias ToastUtils = toast.ToastUtils
