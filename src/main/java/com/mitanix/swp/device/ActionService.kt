/*
 * Runs one user action per incoming intent on a background worker, picked by which extra the
 * intent carries: a toast naming the floor an elevator is going to, a reservation-cancel pending
 * intent, a canteen item detail screen, or cancelling a notification.
 */
package com.mitanix.swp.device

import android.app.IntentService
import android.content.Intent
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import org.koin.android.ext.android.inject
import com.mitanix.base.device.extension.uiWork
import com.mitanix.component_elevators.data.repository.ElevatorRepository
import com.mitanix.swp.ui.nav.PendingIntentProvider
import eu.dralania.swp.aota1185.R

class ActionService : IntentService(ActionService::class.java.simpleName) {

    private val elevatorRepository: ElevatorRepository by inject()
    private val navigator: PendingIntentProvider by inject()

    override fun onHandleIntent(intent: Intent?) {
        intent ?: return

        // Only the first matching extra is handled, in this order, and an intent with none of them
        // does nothing.
        when {
            intent.hasExtra("elevator_floor_id") -> callElevator(intent)
            intent.hasExtra("reservationId") -> sendReservation(intent)
            intent.hasExtra("canteenItemId") -> orderCanteenItem(intent)
            intent.hasExtra("notificationId") -> cancelNotification(intent.getLongExtra("notificationId", 0).toInt())
        }
    }

    private fun orderCanteenItem(intent: Intent) {
        val id = intent.getLongExtra("canteenItemId", 0)
        navigator.canteenDetailIntent(this, id).send()
    }

    private fun cancelNotification(notificationId: Int) {
        with(NotificationManagerCompat.from(this)) {
            cancel(notificationId)
        }
    }

    private fun sendReservation(intent: Intent) {
        val id = intent.getLongExtra("reservationId", 0)
        navigator.cancelReservationIntent(this, id).send()
        // Clears the notification whose id is the reservation id cut down to an Int.
        cancelNotification(id.toInt())
        @Suppress("DEPRECATION")
        sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    private fun callElevator(intent: Intent) {
        val floorId = intent.getLongExtra("elevator_floor_id", 0)
        uiWork {
            val elevators = elevatorRepository.floors
            // The floor name is null if floors has no value yet or no floor matches floorId.
            val floor = elevators.value?.firstOrNull { it.id == floorId }?.name
            Toast.makeText(this, getString(R.string.elevator_label_elevatorGoingTo, floor), Toast.LENGTH_SHORT).show()
        }
    }
}
