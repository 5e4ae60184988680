/*
 * Keeps a stack of live activities in creation order, newest last, fed by MSupportActivity's
 * attach and detach. Lookups work by instance or by canonical class name. The targeted finish
 * methods remove the entry before calling finish. appExit finishes everything, kills the package's
 * background processes and stops the VM, and it silently ignores any exception.
 */
package android.comment.lib.common.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

import java.util.Stack

/**
 * activity管理类
 */
object AppManager {
    private val mActivities = Stack<Activity>()

    fun attach(activity: Activity) {
        mActivities.add(activity)
    }

    fun detach(activity: Activity) {
        mActivities.remove(activity)
    }

    fun currentActivity(): Activity {
        // Throws NoSuchElementException when no activity is attached.
        return mActivities.lastElement()
    }

    fun finishActivity() {
        // The entry stays in the stack until the activity's onDestroy detaches it.
        mActivities.lastElement().finish()
    }

    fun finishActivity(activity: Activity?) {
        var index = -1
        for (i in mActivities.indices) {
            if (mActivities[i] == activity) {
                index = i
                break
            }
        }
        if (index != -1) {
            mActivities.removeAt(index)
            activity?.finish()
        }
    }

    /**
     * Only the first, oldest match is removed and finished; later instances of the same class
     * stay.
     */
    fun finishActivity(cls: Class<*>) {
        for (i in mActivities.indices) {
            val activity = mActivities[i]
            if (activity.javaClass.canonicalName == cls.canonicalName) {
                mActivities.removeAt(i)
                activity.finish()
                break
            }
        }
    }

    fun isLive(activity: Activity): Boolean = mActivities.contains(activity)

    fun isLive(cls: Class<*>): Boolean {
        for (aty in mActivities)
            if (aty.javaClass.canonicalName == cls.canonicalName)
                return true
        return false
    }

    fun finishAllActivity() {
        for (activity in mActivities) {
            activity?.finish()
        }
        // Clearing after finish means the detach calls made later by onDestroy find nothing to
        // remove.
        mActivities.clear()
    }

    fun appExit(context: Context) {
        try {
            finishAllActivity()
            val activityMgr = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityMgr.killBackgroundProcesses(context.packageName)
            // finishAllActivity only requests finishing, so the process exits here without waiting
            // for onDestroy.
            System.exit(0)
        } catch (e: Exception) {
        }
    }

}
