/*
 * Tags an analytics event with the signed-in user's company and tenant, both as user properties
 * and as bundle entries, and then logs the event. Both dependencies come from ServiceLocator. When
 * the stored pseudo-ID flag is on, logging waits for the installation ID and adds it to the bundle
 * first.
 */
package analytics

import android.os.Bundle
import androidx.security.crypto.EncryptedSharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.installations.FirebaseInstallations
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.PreferenceKey
import di.ServiceLocator

fun FirebaseAnalytics.sendAnalytics(eventName: String, bundle: Bundle) {
    val sharedPreferences = ServiceLocator.get<EncryptedSharedPreferences>(EncryptedSharedPreferences::class.java)

    val user = ServiceLocator.get<SignedInUserRepository>(SignedInUserRepository::class.java).entityLiveData.value

    // With no current user value, or no company, the event is logged without these fields.
    user?.let { user ->
        user.company?.let { company ->
            company.uuid?.let { tenant ->
                setUserProperty("user_tenant", tenant)
                bundle.putString("user_properties_user_tenant", tenant)
            }

            setUserProperty("user_company", company.name)
            bundle.putString("user_properties_user_company", company.name)
        }
    }

    if (sharedPreferences.getBoolean(PreferenceKey.USER_PSEUDO_ID_ENABLED.key, false)) {
        val task = FirebaseInstallations.getInstance().id
        task
            .addOnSuccessListener { pseudoId ->
                bundle.putString("user_pseudo_id", pseudoId)
                // Logging happens asynchronously and only inside the success listener.
                logEvent(eventName, bundle)
            }
    } else {
        logEvent(eventName, bundle)
    }
}
