/*
 * Activity base that adds itself to AppManager after super.onCreate and removes itself before
 * super.onDestroy, which keeps the stack in step with the lifecycle.
 */
package android.comment.lib.common.base

import android.os.Bundle

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

open class MSupportActivity : RxAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.attach(this)
    }

    override fun onDestroy() {
        AppManager.detach(this)
        super.onDestroy()
    }
}
