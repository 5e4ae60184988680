package android.comment.lib.common.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fixed fragments; each page hears setUserVisibleHint when it becomes (in)visible.
 */
class ViewPagerFragmentAdapter(fm: FragmentManager, private val fragments: MutableList<Fragment>) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
