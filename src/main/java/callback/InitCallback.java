package callback;

/**
 * Told once the access SDK (SupremaAc.init) has finished starting, with whether it started.
 */
public interface InitCallback {
    void onResult(boolean result);
}
