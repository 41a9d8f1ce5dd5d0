/*
 * Keeps an in-memory list of elevator floors built from a fixed table and marks the user's
 * featured floors from encrypted preferences. It exposes filtered LiveData views of that list. The
 * base repository owns listData: fetchEntities returns the table, and toggleFloorFeature edits the
 * list in place and saves the featured ids. selectedFloor re-posts the list so that selectedFloors
 * recomputes. The same object is a beacon region listener: initBeaconRegion starts monitoring, and
 * leaving the region or stopping cancels notification 666.
 */
package com.mitanix.component_elevators.data.repository

import android.content.Context
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.security.crypto.EncryptedSharedPreferences

import eu.dralania.swp.aota1185.R.string as ElevatorStrings

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_elevators.ui.viewmodel.ElevatorListViewModel

import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.Region
import org.koin.core.component.inject

import org.altbeacon.beacon.powersave.BackgroundPowerSaver as BeaconNotifier

import org.altbeacon.beacon.startup.RegionBootstrap as BeaconMonitor
import org.altbeacon.beacon.startup.BootstrapNotifier as RegionMonitorListener

import app.mapper.Mapper
import app.BaseApp

class ElevatorRepository :
    BaseFetchMemoryListRepository<ElevatorFloor, Void>(FloorMapper),
    RegionMonitorListener {

    /**
     * Injected lazily through Koin, so the first access needs Koin to be able to supply
     * EncryptedSharedPreferences.
     */
    private val preferences: EncryptedSharedPreferences by inject()

    /**
     * Stays null until initBeaconRegion runs. stopBeaconMonitoring uses a safe call on it.
     */
    private var beaconMonitor: BeaconMonitor? = null
    private var beaconNotifier: BeaconNotifier? = null

    /**
     * Starts on the Lobby (id 3), which lists every id from 1 to 20 except its own. At first,
     * selectedFloors therefore holds every floor except the Lobby.
     */
    val selectedFloor = MutableLiveData(
        ElevatorFloor(
            id = 3,
            name = "Lobby",
            availableFloorIds = arrayOf(1, 2, 4, 5, 6, 7, 8, 9, 10,
                11, 12, 13, 14, 15, 16, 17, 18, 19, 20)
        )
    ).apply {
        // re-emit the floor list whenever the selected floor changes
        observeForever { listData.postValue(listData.value) }
    }

    /**
     * Keeps the floors whose id is in the selected floor's availableFloorIds. It recomputes only
     * when listData emits, which is why selectedFloor re-posts the list. Example: with id 4 ('1.
     * floor', [3]) selected, the result is just the Lobby.
     */
    val selectedFloors: LiveData<List<ElevatorFloor>> = Transformations.map(listData) {
        it.orEmpty().filter { floor ->
            selectedFloor.value?.availableFloorIds?.contains(floor.id) ?: false
        }
    }

    /**
     * Passes the list through, turning null into an empty list; floors below does the same.
     */
    val availableFloors: LiveData<List<ElevatorFloor>> =  Transformations.map(listData) {
        it.orEmpty()
    }

    val floors: LiveData<List<ElevatorFloor>> = Transformations.map(listData) {
        it.orEmpty()
    }

    val indicatorState = MutableLiveData(ElevatorListViewModel.IndicatorState.ON)

    /**
     * Flips one floor's isFeatured flag. It refuses, with a toast and no change, to unfeature the
     * only featured floor or to feature a new floor when five are already featured.
     */
    fun toggleFloorFeature(elevatorFloor: ElevatorFloor) {
        // Example: if exactly one floor is featured and it is the target, both flags are true, so
        // the toast shows. If the target id is not in the list, isLastFeature is false.
        val featureMaxed = listData.value?.count { it.isFeatured} == 1
        val isLastFeature =  listData.value?.firstOrNull {
                                                            it.id == elevatorFloor.id
                                                        }?.isFeatured == true
        if (featureMaxed && isLastFeature)
        {
            Toast.makeText(getApplicationContext(),
                ElevatorStrings.last_featured_floor,Toast.LENGTH_SHORT).show()
        }
        else {
            // When listData holds null, every count and flag comparison here is false, so the code
            // reaches the toggle branch, which posts null back.
            val featureCant = listData.value?.count { it.isFeatured } == 5
            val canFeature =  listData.value?.firstOrNull {  it.id == elevatorFloor.id
            }?.isFeatured == false

            if (featureCant && canFeature)
            {
                Toast.makeText(getApplicationContext(), ElevatorStrings.featured_floors_limit,
                    Toast.LENGTH_SHORT).show()
            }
            else {
                // Mutates the floor objects inside the current list and posts that same list back.
                // The saved set is built after the flip, so it holds every featured id, including
                // the new state.
                listData.postValue(listData.value?.apply floorList@{
                    this.firstOrNull {
                        it.id == elevatorFloor.id
                    }?.apply {
                        isFeatured = !isFeatured
                        preferences.edit {
                            // Ids are stored as strings because a string set is the only set type
                            // SharedPreferences holds. fetchEntities parses them back.
                            putStringSet("feature_floor_preferences_id",
                                this@floorList.filter { floor -> floor.isFeatured }.map {
                                    it.id.toString()
                                }.toSet()
                            )
                        }
                    }
                })
            }
        }
    }

    /**
     * Builds a new fixed table of 20 floors on each call, then applies the saved featured ids. If
     * no set is saved, each floor keeps whatever isFeatured ElevatorFloor starts with.
     */
    override fun fetchEntities(): List<ElevatorFloor> {
        val floors = mutableListOf<ElevatorFloor>(
            ElevatorFloor(
                id = 1,
                name = "Parking -2",
                availableFloorIds = arrayOf(2,3)
            ),
            ElevatorFloor(
                id = 2,
                name = "Parking -1",
                availableFloorIds = arrayOf(1,3)
            ),
            ElevatorFloor(
                id = 3,
                name = "Lobby",

                availableFloorIds = arrayOf(1, 2, 4, 5, 6, 7, 8, 9, 10,
                    11, 12, 13, 14, 15, 16, 17, 18, 19, 20)
            ),
            ElevatorFloor(
                id = 4,
                name = "1. floor",
                availableFloorIds = arrayOf(3)
            ),
            ElevatorFloor(
                id = 5,
                name = "2. floor",
                availableFloorIds = arrayOf(3, 4)
            ),
            ElevatorFloor(
                id = 6,
                name = "3. floor",
                availableFloorIds = arrayOf(3, 5)
            ),
            ElevatorFloor(
                id = 7,
                name = "4. floor",
                availableFloorIds = arrayOf(3, 2, 1)
            ),
            ElevatorFloor(
                id = 8,
                name = "5. floor",
                availableFloorIds = arrayOf(3, 2, 7)
            ),
            ElevatorFloor(
                id = 9,
                name = "6. floor",
                availableFloorIds = arrayOf(3, 10)
            ),
            ElevatorFloor(
                id = 10,
                name = "7. floor",
                availableFloorIds = arrayOf(3, 14)
            ),
            ElevatorFloor(
                id = 11,
                name = "8. floor",
                availableFloorIds = arrayOf(3, 17, 16)
            ),
            ElevatorFloor(
                id = 12,
                name = "9. floor",
                availableFloorIds = arrayOf(3, 5, 7)
            ),
            ElevatorFloor(
                id = 13,
                name = "10. floor",
                availableFloorIds = arrayOf(3, 1, 2)
            ),
            ElevatorFloor(
                id = 14,
                name = "11. floor",
                availableFloorIds = arrayOf(3, 17, 20)
            ),
            ElevatorFloor(
                id = 15,
                name = "12. floor",
                availableFloorIds = arrayOf(3, 1, 2)
            ),
            ElevatorFloor(
                id = 16,
                name = "13. floor",
                availableFloorIds = arrayOf(3, 1, 2)
            ),
            ElevatorFloor(
                id = 17,
                name = "14. floor",
                availableFloorIds = arrayOf(3, 1, 2, 16, 18)
            ),
            ElevatorFloor(
                id = 18,
                name = "15. floor",
                availableFloorIds = arrayOf(1, 3)
            ),
            ElevatorFloor(
                id = 19,
                name = "16. floor",
                availableFloorIds = arrayOf(1, 2, 3, 18)
            ),
            ElevatorFloor(
                id = 20,
                name = "17. floor",
                availableFloorIds = arrayOf(1, 2, 3)
            ),
        )
        preferences.getStringSet("feature_floor_preferences_id", null)?.let {
            // Entries that are not numbers are dropped. Example: a saved set of {"3","x"} features
            // only the Lobby. Every floor is then reassigned, so ids missing from the set become
            // unfeatured.
            val featuredFloors = it.mapNotNull { it.toLongOrNull() }
            floors.forEach {
                it.isFeatured = featuredFloors.contains(it.id)
            }
        }
        return floors
    }

    override fun getApplicationContext(): Context = BaseApp.instance

    /**
     * Creating the RegionBootstrap starts monitoring one region, matched by a single identifier,
     * with this object as the listener. The power saver is created only on the first call.
     */
    fun initBeaconRegion() {
        beaconMonitor = BeaconMonitor(
            this,
            Region(
                "buildingRegion",
                listOf(
                    Identifier.parse("12a90a6e-1fd0-4e2d-bbf3-4610bd097ab3")
                )
            )
        )
        if (beaconNotifier == null)
            beaconNotifier = BeaconNotifier(getApplicationContext())
    }

    override fun didEnterRegion(region: Region?) {
    }
    override fun didExitRegion(region: Region?) {
    }
    /**
     * State 0 is AltBeacon's outside value, so leaving the region cancels notification 666. The
     * enter and exit callbacks do nothing.
     */
    override fun didDetermineStateForRegion(i: Int, region: Region?) {
        if (i == 0)
            NotificationManagerCompat.from(getApplicationContext()).cancel(666)
    }

    /**
     * Cancels the same notification id and disables monitoring. Before initBeaconRegion has run,
     * only the cancel takes effect.
     */
    fun stopBeaconMonitoring() {
        NotificationManagerCompat.from(getApplicationContext()).cancel(666)
        beaconMonitor?.disable()
    }

    /**
     * Mapper handed to the base class; its Void type matches the repository's second type
     * argument.
     */
    private object FloorMapper : Mapper<ElevatorFloor, Void> {
        override fun map(json: Void): ElevatorFloor = TODO()
    }

    companion object
}
