// Stand-in for com.ethanhua.skeleton.SkeletonScreen (ethanhua Skeleton library, not served here).
// Own code written from the callers: a placeholder state of a view that can be shown and hidden.
package com.ethanhua.skeleton

interface SkeletonScreen {
    fun show()
    fun hide()
}
