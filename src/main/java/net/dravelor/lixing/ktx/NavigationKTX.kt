package net.dravelor.lixing.ktx

import android.content.Intent

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * One NavHostFragment per graph in containerId (found again by tag after a restore); the menu's
 * item ids are the graphs' ids. Only the selected tab's host is shown and primary, so it gets the
 * back presses; the LiveData holds that tab's NavController. Reselecting a tab returns it to its
 * start destination; an intent whose deep link one graph has opens that tab.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {
    val selectedController = MutableLiveData<NavController>()
    val hosts = navGraphIds.mapIndexed { index, graphId ->
        val tag = "bottomNavigation#$index"
        // After a restore, the host already exists under its tag and is reused rather than added
        // twice.
        fragmentManager.findFragmentByTag(tag) as NavHostFragment?
            ?: NavHostFragment.create(graphId).also {
                // commitNow, so the host is created and its navController and graph exist for
                // associateBy below.
                fragmentManager.beginTransaction().add(containerId, it, tag).commitNow()
            }
    }.associateBy { it.navController.graph.id }

    fun show(itemId: Int) {
        // An item id with no matching graph changes nothing.
        val selected = hosts[itemId] ?: return
        val transaction = fragmentManager.beginTransaction()
        hosts.values.forEach { if (it === selected) transaction.show(it) else transaction.hide(it) }
        transaction.setPrimaryNavigationFragment(selected).commitNow()
        selectedController.value = selected.navController
    }
    // Once state is saved, a transaction would throw, so the selection is refused and the old tab
    // stays.
    setOnItemSelectedListener { item ->
        if (fragmentManager.isStateSaved) false else true.also { show(item.itemId) }
    }
    // With inclusive false, the start destination itself stays on top.
    setOnItemReselectedListener { item ->
        hosts[item.itemId]?.navController?.let { it.popBackStack(it.graph.startDestination, false) }
    }
    // Setting selectedItemId fires the selection listener, which shows the deep link's tab.
    intent.data?.let { uri -> hosts.entries.firstOrNull { it.value.navController.graph.hasDeepLink(uri) } }
        ?.let { selectedItemId = it.key }
    // Also runs when there is no deep link, so the first tab's host is shown and the LiveData gets
    // a value.
    show(selectedItemId)
    return selectedController
}
