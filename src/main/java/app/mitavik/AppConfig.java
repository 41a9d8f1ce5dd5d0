package app.mitavik;

/**
 * The app's configuration listener, kept by SupremaAc.setListener and handed to
 * CardHolderManager.init; neither calls into it, so it declares nothing.
 */
public interface AppConfig {
}
