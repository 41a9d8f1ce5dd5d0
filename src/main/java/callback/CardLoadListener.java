package callback;

/**
 * Hears when AcPreferences has loaded the stored card and made it the SDK's target card.
 */
public interface CardLoadListener {
    void onCardLoaded();
}
