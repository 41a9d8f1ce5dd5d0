/*
 * Walks a list of migration checks in order and handles each by its database kind: SHARED_PREFS
 * checks have their descriptions collected, LEVELDB checks abort the run, and SQLITE checks pass
 * on. The collected descriptions go to the optional listener as one MigrationPerformedEvent, while
 * a failure first sends a StepFailureEvent and then throws MigrationException. The result wraps
 * the callback when one is given, otherwise a success flag of true.
 */
package gallera

import com.assaabloy.mobilekeys.api.MigrationException
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import gallera.AvailabilityCheck.DatabaseKind
import logging.RequestBuilder
import org.slf4j.a_2
import text.Messages

class MigrationRunner(
    private val migrations: List<AvailabilityCheck>,
    private val migrationListener: ConnectionRequest? = null,
    private val callback: MobileKeysCallback? = null
) : MigrationTask {
    private val logger: RequestBuilder = a_2.i(MigrationRunner::class.java)!!

    @Throws(MigrationException::class)
    override fun runMigrations(): MigrationOutcome {
        migrations.size
        StringDecoder.decodeExtended("", '\u0091', '\u0006', '\u0001')
        val migrationErrors = mutableListOf<String>()
        for (config in migrations) {
            Messages.builder(StringDecoder.decode("", '\u000f', '\u0001'))
                .append(config.describe())
            try {
                when (config.kind()) {
                    DatabaseKind.SQLITE -> StringDecoder.decode("", '\u0011', '\u0005')
                    DatabaseKind.SHARED_PREFS -> {
                        migrationErrors.add(config.describe())
                        continue
                    }
                    DatabaseKind.LEVELDB -> failMigration(migrationErrors, config.describe(), null)
                }

                config.describe()
            } catch (error: ApiException) {
                // An ApiException raised inside the try is turned into a MigrationException
                // carrying it as cause, which ends the loop.
                failMigration(migrationErrors, config.describe(), error)
            }
        }

        // The event is sent only when at least one SHARED_PREFS check was collected; an empty
        // migration list sends nothing and still returns a result.
        if (migrationErrors.isNotEmpty()) {
            migrationListener?.send(MigrationPerformedEvent(migrationErrors))
        }

        return if (callback != null) {
            CallbackResult(callback)
        } else {
            SuccessResult(true)
        }
    }

    // Notifies the listener about the failed step and always throws.
    private fun failMigration(performed: List<String>, description: String, cause: ApiException?): Nothing {
        StringDecoder.decode("", '\u00ee', '\u0002')
        StringDecoder.decodeExtended("", '5', '\u0010', '\u0003')
        migrationListener?.send(StepFailureEvent(performed, description))
        // Without a cause, a different message template is used and no cause is attached.
        if (cause == null) {
            throw MigrationException(Messages.format(StringDecoder.decode("", '\u00b2', '\u0000'), description))
        }
        throw MigrationException(
            Messages.format(StringDecoder.decodeExtended("", '>', '\u00bb', '\u0000'), description),
            cause
        )
    }
}
