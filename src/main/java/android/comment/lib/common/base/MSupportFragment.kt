/*
 * Fragment base that keeps its host as _mActivity from onAttach. The cast throws
 * ClassCastException unless the host is an RxAppCompatActivity, and reading the field before
 * attach throws.
 */
package android.comment.lib.common.base

import android.app.Activity

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment

open class MSupportFragment : RxFragment() {
    protected lateinit var _mActivity: RxAppCompatActivity

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        _mActivity = activity as RxAppCompatActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
