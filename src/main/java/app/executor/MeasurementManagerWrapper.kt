package app.executor

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.core.os.asOutcomeReceiver
import app.compat.ApiCompat
import kotlinx.coroutines.suspendCancellableCoroutine

class MeasurementManagerWrapper(
    context: Context
) {
    /**
     * Looked up once at construction. The property type is non-null, so a null from
     * getSystemService fails the constructor.
     */
    @JvmField
    val measurementManager: MeasurementManager =
        context.getSystemService(MeasurementManager::class.java)

    /**
     * Retrieve the Privacy Sandbox measurement related ApiState status.
     *
     */
    suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { continuation ->
        measurementManager.getMeasurementApiStatus(
            Runnable::run, continuation.asOutcomeReceiver()
        )
    }

    // Always fails with a NullPointerException once the helper call returns.
    suspend fun registerWebSource(request: WebSourceRegistrationRequest?): Unit =
        suspendCancellableCoroutine { _ ->
            ApiCompat.newWebSourceRequestBuilder()
            throw NullPointerException()
        }

    /**
     * Register an Android application's OS-calling-app Uri for measurement.
     *
     * @param attributionSource the Uri for attributing source.
     * @param inputEvent InputEvent from UI.
     */
    suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?) {
        // Runnable::run delivers the outcome on the platform's callback thread with no executor
        // hop. The result value is discarded, so the caller sees only completion or the thrown
        // exception.
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerSource(
                attributionSource,
                inputEvent,
                Runnable::run,
                continuation.asOutcomeReceiver()
            )
        }
    }

    /**
     * Register an OS-calling-app Uri on a verified destination Uri linkage for measurements.
     *
     * @param trigger trigger Uri from post click destination as element in white list.
     */
    suspend fun registerTrigger(trigger: Uri) {
        // Cancelling the caller ends the wait. Nothing here cancels the platform request itself.
        suspendCancellableCoroutine<Any> { continuation ->
            measurementManager.registerTrigger(trigger, Runnable::run, continuation.asOutcomeReceiver())
        }
    }

    // Always fails with a NullPointerException once the helper call returns.
    suspend fun registerWebTrigger(request: WebTriggerRegistrationRequest?): Unit =
        suspendCancellableCoroutine { _ ->
            ApiCompat.newWebTriggerRequestBuilder()
            throw NullPointerException()
        }

    // Always fails with a NullPointerException once the helper call returns.
    suspend fun deleteRegistrations(deletionRequest: DeletionRequest?): Unit =
        suspendCancellableCoroutine { _ ->
            ApiCompat.newDeletionRequestBuilder()
            throw NullPointerException()
        }
}
