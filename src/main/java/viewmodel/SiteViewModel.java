package viewmodel;

import android.content.Context;

/**
 * The access SDK's site state, made by SupremaAc.init; SupremaAc only hands it out, the sites
 * themselves live in app.mitavik.AppDatabase.
 */
public class SiteViewModel {
    public final Context context;

    public SiteViewModel(Context context) {
        this.context = context;
    }
}
