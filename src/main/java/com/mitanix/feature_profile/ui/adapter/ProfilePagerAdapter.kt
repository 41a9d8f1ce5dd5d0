/*
 * Serves one page per entry of a map from tab titles to fragment classes, in the map's insertion
 * order. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
 */
package com.mitanix.feature_profile.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import org.jetbrains.anko.support.v4.withArguments
import kotlin.reflect.KClass

class ProfilePagerAdapter(fm: FragmentManager, var profileFragmentMap: LinkedHashMap<String, KClass<out Fragment>>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
        return profileFragmentMap.count()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return profileFragmentMap.entries.toList()[position].key
    }

    override fun getItem(position: Int): Fragment {
        // Each class needs an accessible no-argument constructor, or the reflective call throws.
        return profileFragmentMap.entries.toList()[position].value.java.getDeclaredConstructor().newInstance().withArguments("showToolbar" to  false)
    }
}
