/*
 * Stores card, site, holder and template data for the access SDK in one SharedPreferences file,
 * each entry under a key of the form kind.site, for example cards.0, holder.0 or ts.card.0. Maps
 * and lists are saved as Gson JSON and parsed fresh on every read, so callers get copies they can
 * change without touching the store. Every write commits synchronously. init must run first: until
 * then preferences is null, reads give null, an empty result or the site "0", and writes are
 * dropped.
 */
package app.mitavik;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mitavik.crypto.MiscUtils;

/**
 * The access SDK's card store, kept as JSON in the private preferences file "SUPREMA_DB", per site
 * (the "deviceId" of the SDK's calls, "0" for the default site): the site's cards, its site and
 * user info, its card holder, its card template and the timestamps of the last card, site,
 * template and user template updates. The site in use is the one setUsingCard names ("0" until
 * then). Nested maps read back as Gson's LinkedTreeMap, numbers as Double.
 */
public class AppDatabase {
    public static final String TAG = AppDatabase.class.getSimpleName();

    /**
     * Created on first use by getInstance; holders() returns the same object.
     */
    public static AppDatabase instance = null;

    public SharedPreferences preferences = null;
    public final Gson gson = new Gson();
    /**
     * The TypeTokens keep the generic types that erasure drops, so fromJson builds a HashMap, or a
     * list of them, at the top level.
     */
    public final Type mapType = new TypeToken<HashMap<String, Object>>() {}.getType();
    public final Type listType = new TypeToken<ArrayList<HashMap<String, Object>>>() {}.getType();

    /**
     * Creates the store on the first call without opening it; init(Context) still has to be
     * called.
     */
    public static AppDatabase getInstance() {
        if (instance == null) {
            instance = new AppDatabase();
        }
        return instance;
    }

    /** The card holder store is the same store. */
    public static AppDatabase holders() {
        return getInstance();
    }

    public void init(Context context) {
        // Opens the private preferences file; calling it again opens the same file.
        preferences = context.getSharedPreferences("SUPREMA_DB", Context.MODE_PRIVATE);
    }

    // ---- raw access

    private List<String> sites(String prefix) {
        // Collects the site ids under one key prefix by stripping it: key "cards.12" with prefix
        // "cards." yields "12". A key such as "ts.site.12" does not start with "site.", so
        // timestamps are never counted as sites.
        List<String> ids = new ArrayList<>();
        if (preferences != null) {
            for (String key : preferences.getAll().keySet()) {
                if (key.startsWith(prefix)) {
                    ids.add(key.substring(prefix.length()));
                }
            }
        }
        return ids;
    }

    private HashMap<String, Object> readMap(String key) {
        // A missing key gives null, not an empty map.
        String json = preferences == null ? null : preferences.getString(key, null);
        return json == null ? null : gson.<HashMap<String, Object>>fromJson(json, mapType);
    }

    private ArrayList<HashMap<String, Object>> readList(String key) {
        String json = preferences == null ? null : preferences.getString(key, null);
        return json == null ? null : gson.<ArrayList<HashMap<String, Object>>>fromJson(json, listType);
    }

    private void write(String key, Object value) {
        if (preferences != null) {
            // commit writes synchronously, so the value is stored when the call returns.
            preferences.edit().putString(key, gson.toJson(value)).commit();
        }
    }

    private void remove(String key) {
        if (preferences != null) {
            preferences.edit().remove(key).commit();
        }
    }

    private Long readLong(String key) {
        // contains is checked first because getLong cannot tell a stored 0 from a missing key; a
        // missing key gives null.
        return preferences == null || !preferences.contains(key) ? null : preferences.getLong(key, 0);
    }

    private void writeLong(String key, long value) {
        if (preferences != null) {
            preferences.edit().putLong(key, value).commit();
        }
    }

    // ---- cards

    public void putCard(HashMap<String, Object> cardInfo, String deviceId) {
        // Wraps the one card in an array, so putCard also replaces every card of that site rather
        // than adding one.
        putCards(new HashMap[]{cardInfo}, deviceId);
    }

    /** Replaces the site's cards. */
    public void putCards(HashMap<String, Object>[] cardInfos, String deviceId) {
        ArrayList<HashMap<String, Object>> cards = new ArrayList<>();
        for (HashMap<String, Object> card : cardInfos) {
            // Null entries are skipped; an empty or all-null array stores an empty list, which
            // getCardsOf reports as null.
            if (card != null) {
                cards.add(card);
            }
        }
        write("cards." + deviceId, cards);
    }

    public HashMap<String, Object>[] getCardsOf(String deviceId) {
        ArrayList<HashMap<String, Object>> cards = readList("cards." + deviceId);
        // A missing key and an empty list both give null, so callers test only for null.
        return cards == null || cards.isEmpty() ? null : cards.toArray(new HashMap[0]);
    }

    public HashMap[] queryCardInfo(String key) {
        return getCardsOf(key);
    }

    /** The first card of the site. */
    public HashMap getCardInfo(String deviceId) {
        HashMap[] cards = getCardsOf(deviceId);
        // Index 0 is the first card in stored order; null when the site has none.
        return cards == null ? null : cards[0];
    }

    public HashMap getCard(String deviceId) {
        return getCardInfo(deviceId);
    }

    public void removeCards(String deviceId) {
        remove("cards." + deviceId);
    }

    public boolean hasCards() {
        return getCardIds().length > 0;
    }

    /** The ids of all stored cards (the site id for a card without one). */
    public String[] getCardIds() {
        List<String> ids = new ArrayList<>();
        for (String site : sites("cards.")) {
            HashMap[] cards = getCardsOf(site);
            if (cards != null) {
                for (HashMap card : cards) {
                    // Each card adds one id: its cardId as a string when present, otherwise the
                    // site id. Two cards of one site without a cardId both add the site id.
                    ids.add(card.get("cardId") != null ? MiscUtils.asString(card.get("cardId")) : site);
                }
            }
        }
        return ids.toArray(new String[0]);
    }

    /** The site's first card without its credential ("cardData"). */
    public HashMap<String, Object> getCardExtraInfoOf(String deviceId) {
        HashMap<String, Object> card = getCardInfo(deviceId);
        if (card != null) {
            // Removes the credential only from the freshly parsed copy; the stored JSON still
            // holds cardData.
            card.remove("cardData");
        }
        return card;
    }

    public HashMap[] getCardExtraInfos() {
        List<HashMap> infos = new ArrayList<>();
        for (String site : sites("cards.")) {
            // One entry per site that has cards, not one per card: only each site's first card is
            // listed.
            HashMap info = getCardExtraInfoOf(site);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos.toArray(new HashMap[0]);
    }

    public void setUsingCard(String deviceId) {
        if (preferences != null) {
            // Names the site that calls without an id then use: getSiteId, getCardHolder and
            // getHolderKey.
            preferences.edit().putString("using", deviceId).commit();
        }
    }

    public String getUsingCardId() {
        // Gives the default site "0" without init or before setUsingCard has run.
        return preferences == null ? "0" : preferences.getString("using", "0");
    }

    public String getActiveCardKey() {
        return getUsingCardId();
    }

    /** The site of the card in use. */
    public String getSiteId() {
        HashMap<String, Object> site = readMap("site." + getUsingCardId());
        // With "5" in use and site.5 holding siteId "A1", returns "A1"; with no site.5 entry, or
        // no siteId in it, returns "5".
        return site != null && site.get("siteId") != null ? MiscUtils.asString(site.get("siteId")) : getUsingCardId();
    }

    // ---- sites and users

    public void putSiteInfo(HashMap siteInfo, String siteId) {
        // Site info and user info share the site. key, so getUserOf returns what putSiteInfo
        // stored.
        write("site." + siteId, siteInfo);
    }

    public HashMap getUserOf(String deviceId) {
        return readMap("site." + deviceId);
    }

    public HashMap[] getUsers() {
        List<HashMap> users = new ArrayList<>();
        for (String site : sites("site.")) {
            // One entry per site. key found in the file.
            users.add(getUserOf(site));
        }
        return users.toArray(new HashMap[0]);
    }

    public void removeUser(String deviceId) {
        remove("site." + deviceId);
    }

    // ---- card holders

    public void putCardHolder(String deviceId, HashMap<String, Object> holder) {
        // Replaces any holder already stored for that site.
        write("holder." + deviceId, holder);
    }

    public HashMap getCardHolderOf(String deviceId) {
        return readMap("holder." + deviceId);
    }

    /** The holder of the site in use. */
    public HashMap<String, Object> getCardHolder() {
        return readMap("holder." + getUsingCardId());
    }

    public HashMap<String, Object> getHolder() {
        return getCardHolder();
    }

    public HashMap[] getCardHolders() {
        List<HashMap> holders = new ArrayList<>();
        for (String site : sites("holder.")) {
            holders.add(getCardHolderOf(site));
        }
        return holders.toArray(new HashMap[0]);
    }

    public String getHolderKey() {
        HashMap<String, Object> holder = getCardHolder();
        // Null when the site in use has no holder.
        return holder == null ? null : MiscUtils.asString(holder.get("holderkey"));
    }

    /** The holder whose key is holderKey. */
    public HashMap getHolderCard(String holderKey) {
        for (String site : sites("holder.")) {
            HashMap holder = getCardHolderOf(site);
            // Returns the first holder found with this key; a null holderKey matches nothing.
            if (holder != null && holderKey != null && holderKey.equals(MiscUtils.asString(holder.get("holderkey")))) {
                return holder;
            }
        }
        return null;
    }

    public void removeCardHolder(String cardId) {
        for (String site : sites("holder.")) {
            HashMap holder = getCardHolderOf(site);
            // Every site whose holder carries this cardId loses its holder entry, not just the
            // first one found.
            if (holder != null && cardId != null && cardId.equals(MiscUtils.asString(holder.get("cardId")))) {
                remove("holder." + site);
            }
        }
    }

    // ---- templates and timestamps

    public String getCardTemplateOf(String deviceId) {
        // The template is kept as a raw string and not parsed as JSON.
        return preferences == null ? null : preferences.getString("template." + deviceId, null);
    }

    public void removeTemplate(String deviceId) {
        // Drops the template together with its timestamp, so getTemplateTimestamp then returns
        // null.
        remove("template." + deviceId);
        remove("ts.template." + deviceId);
    }

    public void removeUserTemplate(String deviceId) {
        // Only the timestamp key; user templates have no other key in this store.
        remove("ts.userTemplate." + deviceId);
    }

    public Long getCardTimestamp(String id) {
        // Null when no timestamp was ever stored for this id, which is distinct from a stored 0.
        return readLong("ts.card." + id);
    }

    public void setCardTimestamp(String id, long timestamp) {
        writeLong("ts.card." + id, timestamp);
    }

    public Long getSiteTimestamp(String id) {
        return readLong("ts.site." + id);
    }

    public void setSiteTimestamp(String id, long timestamp) {
        writeLong("ts.site." + id, timestamp);
    }

    public Long getTemplateTimestamp(String id) {
        return readLong("ts.template." + id);
    }

    public void setTemplateTimestamp(String id, long timestamp) {
        writeLong("ts.template." + id, timestamp);
    }

    public Long getUserTemplateTimestamp(String id) {
        return readLong("ts.userTemplate." + id);
    }

    public void setUserTemplateTimestamp(String id, long timestamp) {
        writeLong("ts.userTemplate." + id, timestamp);
    }
}
