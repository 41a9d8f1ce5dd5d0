package app.mitavik;

/**
 * Listens for state changes, providing a mechanism to respond to changes in true/false states.
 */
public interface StateListener {
    /**
     * Invoked when the state changes.
     * @param isStateTrue The new state.
     */
    void onStateChanged(boolean isStateTrue);
}
