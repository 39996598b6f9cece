package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Every screen's fragment. It is a bottom sheet when shown with show(); added to a container (a nav
 * host, an activity's frame) it is a plain fragment, as DialogFragment decides.
 */
abstract class BaseFragment<T : ViewBinding> : BottomSheetDialogFragment() {
    var viewBinding: T? = null
    val binding: T get() = viewBinding!!

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    open fun onViewCreated(view: View) {}

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
