package com.mitanix.base.ui.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupActionBarWithNavController
import navigation.BaseNavigator
import org.koin.core.component.KoinComponent
import viewmodel.BaseViewModel

/**
 * Activity that hosts the navigation graph in the fragment [navHostId] of its layout.
 */
abstract class BaseActivity : AppCompatActivity(), KoinComponent {

    abstract val navHostId: Int
    abstract val baseViewModel: BaseViewModel

    /**
     * Read only after setContentView, since the host fragment comes from the layout.
     */
    val navController: NavController by lazy {
        (supportFragmentManager.findFragmentById(navHostId) as NavHostFragment).navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseNavigator.attach(this)
    }

    abstract fun setupBottomNavigation()

    /**
     * Makes the toolbar the action bar, with its title and up button following the destination.
     */
    fun setToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        setupActionBarWithNavController(navController)
    }
}
