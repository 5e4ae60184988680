// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions library, not served here).
// Own code written from the callers: asks for runtime permissions through a headless fragment and
// emits whether all of them were granted.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxPermissions(private val activity: FragmentActivity) {
    private var logging = false

    fun setLogging(logging: Boolean) {
        this.logging = logging
    }

    private fun isGranted(permission: String): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /** Emits once: true when every permission is granted (asking the user for the missing ones), else false. */
    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filterNot { isGranted(it) }
        log("request ${permissions.joinToString()} missing ${missing.joinToString()}")
        if (missing.isEmpty()) Observable.just(true)
        else fragment().ask(missing.toTypedArray()).map { granted ->
            log("result $granted")
            granted
        }
    }

    private fun fragment(): RxPermissionsFragment {
        val fm = activity.supportFragmentManager
        val found = fm.findFragmentByTag(TAG) as RxPermissionsFragment?
        if (found != null) return found
        val created = RxPermissionsFragment()
        fm.beginTransaction().add(created, TAG).commitNowAllowingStateLoss()
        return created
    }

    private fun log(msg: String) {
        if (logging) Log.d(TAG, msg)
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}

/** Headless fragment that receives the permission answer for RxPermissions. */
class RxPermissionsFragment : Fragment() {
    private val pending = HashMap<Int, PublishSubject<Boolean>>()
    private var nextCode = 42

    internal fun ask(permissions: Array<String>): Observable<Boolean> {
        val code = nextCode++
        val subject = PublishSubject.create<Boolean>()
        pending[code] = subject
        @Suppress("DEPRECATION")
        requestPermissions(permissions, code)
        return subject.take(1)
    }

    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val subject = pending.remove(requestCode) ?: return
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        subject.onNext(granted)
        subject.onComplete()
    }
}
