package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the access SDK's table `card` (IntelligentDatabase): the card a site's access levels were
 * last loaded for, and when the server last changed them.
 */
@Entity(tableName = "card")
public class Card {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "site_id")
    public String siteId;

    @ColumnInfo(name = "card_id")
    public String cardId;

    @ColumnInfo(name = "last_modified_at")
    public long lastModifiedAt;

    public Card(@NonNull String siteId, String cardId, long lastModifiedAt) {
        this.siteId = siteId;
        this.cardId = cardId;
        this.lastModifiedAt = lastModifiedAt;
    }
}
