package viewmodel;

import android.content.Context;

import app.AcPreferences;
import user.CardLoadListener;
import mitavik.crypto.SystemUtil;

/**
 * The access SDK's user state: the profile of the stored card's user (read from AcPreferences)
 * and the card holder signed in to the holder API.
 */
public class UserViewModel {
    public final Context context;
    public final Profile profile = new Profile();
    public CardLoadListener cardHolder = null;
    public callback.CardLoadListener cardLoadListener = null;

    public UserViewModel(Context context) {
        this.context = context;
        profile.reset();
    }

    /** The stored card's user, as AcPreferences holds it; reset reads it again. */
    public static class Profile {
        public String name;
        public String department;
        public String siteName;
        public String startDate;
        public String endDate;
        public String email;
        public String format;

        public void reset() {
            AcPreferences preferences = AcPreferences.getInstance();
            name = preferences.getCardUserName();
            department = preferences.getCardUserDepartment();
            siteName = preferences.getCardSiteName();
            startDate = preferences.getCardStartExpiredDate();
            endDate = preferences.getCardEndExpiredDate();
            email = preferences.getAdminUserEmail();
            format = preferences.getCardFormattedIdType();
        }

        public String getName() {
            return name;
        }

        public String getDepartment() {
            return department;
        }

        public String getSiteName() {
            return siteName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getEmail() {
            return email;
        }

        public String getFormat() {
            return format;
        }

        public boolean isActivated() {
            return SystemUtil.isActivated();
        }
    }

    public Profile getProfile() {
        return profile;
    }

    public CardLoadListener createCardHolder() {
        return new CardLoadListener();
    }

    /** The card holder, made on first use: its callers read its token before it ever signed in. */
    public CardLoadListener getCardHolder() {
        if (cardHolder == null) cardHolder = createCardHolder();
        return cardHolder;
    }

    public void setCardHolder(CardLoadListener cardHolder) {
        this.cardHolder = cardHolder;
    }

    /** Who hears when AcPreferences loads a card (a UI that wants to hear sets the field). */
    public callback.CardLoadListener getCardLoadListener() {
        return cardLoadListener;
    }

    public CardLoadListener getUser() {
        return cardHolder;
    }

    /** Logged out until a login answers: a holder made on first use has not signed in. */
    public boolean isLoggedOut() {
        return cardHolder == null || cardHolder.loginStatus == CardLoadListener.LOGIN_NONE;
    }
}
