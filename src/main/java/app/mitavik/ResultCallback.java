package app.mitavik;

import app.device.Device;

/**
 * Callback interface for the result of an operation on a device.
 */
public interface ResultCallback {

    /**
     * Invoked when an operation successfully completes.
     * Allows the implementer to respond to successful outcomes using the provided Device instance.
     * @param d Device on which the operation was successfully executed.
     */
    void onSuccess(final Device d);

    /**
     * Invoked when an operation fails to complete.
     * Enables the implementer to handle failures involving the specified Device instance.
     * @param d Device where the operation failed.
     */
    void onFailure(final Device d);
}
