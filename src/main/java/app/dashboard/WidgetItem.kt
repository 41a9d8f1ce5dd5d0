/*
 * Models each dashboard entry as one case of a closed hierarchy, so code that handles widgets can
 * match exhaustively on the subtype. Every case fixes its WidgetTypeJson tag when it is built.
 * Most single-entity cases copy the entity's id into id, while cases that wrap a list leave id
 * null and derive count from the list size. Forum-style content shares ValueItem, list content
 * shares ListItem, and the remaining cases extend WidgetItem directly, a few with no payload at
 * all.
 */
package app.dashboard

import app.domain.forum.ForumListItem
import app.domain.reservation.Reservation
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.evmedex.domain.entity.About
import com.mitanix.evmedex.domain.entity.Contact
import com.mitanix.evmedex.domain.entity.Document
import com.mitanix.evmedex.domain.entity.Gallery
import com.mitanix.evmedex.domain.entity.Guide
import com.mitanix.evmedex.domain.entity.Place
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import com.mitanix.component_event.domain.entity.Event
import com.mitanix.component_invite.domain.entity.Invitation
import com.mitanix.component_metrics.domain.entity.MetricsListItem
import app.model.parking.ParkingSpots as ParkingReservation
import com.mitanix.component_poll.domain.entity.Poll
import com.mitanix.component_public_transport.domain.entity.PublicTransport
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.component_survey.domain.entity.Survey
import com.mitanix.component_what_now.domain.entity.WhatNow
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import java.io.Serializable

/**
 * count is a plain constructor parameter here, not a property, so a count can be read only through
 * ListItem, which declares its own. id defaults to null, and every case that passes no id keeps
 * that null.
 */
sealed class WidgetItem(
    open val widgetType: WidgetTypeJson,
    open val id: Long? = null,
    count: Int? = 0,
) {

    /**
     * Each subclass sets count from value?.size. A null list gives a null count, an empty list
     * gives 0, and a list of three gives 3. Every subclass passes id = null explicitly.
     */
    abstract class ListItem(
        open val value: List<Serializable>?, override val widgetType: WidgetTypeJson,
        override val id: Long? = null,
        val count: Int? = 0,
        ) : WidgetItem(widgetType, id, count)

    /**
     * The id is taken as a separate argument instead of being read from value, so each subclass
     * passes value.id itself.
     */
    open class ValueItem(
        open val value: ForumListItem, override val widgetType: WidgetTypeJson,
        override val id: Long?,
        ) : WidgetItem(widgetType, id)

    /**
     * These four are plain classes, not data classes, so two instances holding the same
     * ForumListItem compare unequal. They differ from one another only in the widget type tag.
     */
    class NewsItem(override val value: ForumListItem) :
        ValueItem(value, WidgetTypeJson.NEWS, id = value.id)
    class ForumItem(override val value: ForumListItem) :
        ValueItem(value, WidgetTypeJson.FORUM, id = value.id)
    class MarketItem(override val value: ForumListItem) :
        ValueItem(value, WidgetTypeJson.MARKET, id = value.id)
    class SpecialOffersItem(override val value: ForumListItem) :
        ValueItem(value, WidgetTypeJson.SPECIAL_OFFERS, id = value.id)
    /**
     * For the data classes, equals, hashCode and copy cover only value. widgetType and id live in
     * the superclass and are computed from value in the constructor, so a copy recomputes them and
     * they stay consistent.
     */
    data class SurveyItem(val value: Survey) :
        WidgetItem(WidgetTypeJson.SURVEYS, id = value.id)
    data class CanteenItem(val value: Canteen) :
        WidgetItem(WidgetTypeJson.RESTAURANTS, id = value.id)
    data class LunchMenuItem(override val value: List<Canteen>?) :
        ListItem(value, WidgetTypeJson.LUNCHMENU, count = value?.size, id = null)
    data class PollItem(override val value: List<Poll>?) :
        ListItem(value, WidgetTypeJson.POLLS, count = value?.size, id = null)
    data class EventItem(val value: Event) :
        WidgetItem(WidgetTypeJson.EVENTS, id = value.id)
    data class ReservationItem(val value: Reservation) :
        WidgetItem(WidgetTypeJson.RESERVATIONS_ACTIVE, id = value.id)
    data class ReservationProductItem(val value: ReservationProduct) :
        WidgetItem(WidgetTypeJson.RESERVATION_PRODUCTS, id = value.id)
    data class CompanyItem(val value: Company) :
        WidgetItem(WidgetTypeJson.COMPANIES, id = value.id)
    data class MetricsItem(val value: MetricsListItem) :
        WidgetItem(WidgetTypeJson.METRICS, id = value.id)
    data class OnboardingItem(override val value: List<Guide>?) :
        ListItem(value, WidgetTypeJson.ONBOARDING, count = value?.size, id = null)
    data class GuideItem(override val value: List<Guide>?) :
        ListItem(value, WidgetTypeJson.ABOUT_GUIDES, count = value?.size, id = null)
    data class PublicTransportItem(val value: PublicTransport):
        WidgetItem(WidgetTypeJson.TRANSPORTS, id = value.id)
    /**
     * The what-now, elevator and parking cases, like the two About cases and ContentBlockItem
     * below, pass no id, so id stays null for them.
     */
    data class WhatNowItem(val value: WhatNow):
        WidgetItem(WidgetTypeJson.WHAT_NOW)
    data class ElevatorItem(val value: ElevatorFloor):
        WidgetItem(WidgetTypeJson.ELEVATORS)
    data class ParkingItem(val value: ParkingReservation):
        WidgetItem(WidgetTypeJson.PARKING_RESERVATIONS)
    data class MyInvitationItem(val value: Invitation):
        WidgetItem(WidgetTypeJson.MY_INVITATIONS, id = value.id)
    data class InvitationItem(val value: Invitation):
        WidgetItem(WidgetTypeJson.INVITATIONS, id = value.id)
    data class DocumentItem(val value: Document):
        WidgetItem(WidgetTypeJson.ABOUT_DOCUMENTS, id = value.id)
    data class GalleryItem(override val value: List<Gallery>?) :
        ListItem(value, WidgetTypeJson.GALLERY, count = value?.size, id = null)
    data class AboutBuildingItem(val value: About):
        WidgetItem(WidgetTypeJson.ABOUT_BUILDINGS)
    data class AboutAppItem(val value: About):
        WidgetItem(WidgetTypeJson.ABOUT_APP)
    data class ContactItem(val value: Contact):
        WidgetItem(WidgetTypeJson.ABOUT_CONTACTS, id = value.id)
    data class PlaceItem(val value: Place):
        WidgetItem(WidgetTypeJson.NEIGHBORHOOD_RETAILERS, id = value.id)
    data class ProfileItem(val value: User):
        WidgetItem(WidgetTypeJson.PROFILE, id = value.id)
    data class ContentBlockItem(val value: ContentBlock):
        WidgetItem(WidgetTypeJson.CONTENT_BLOCK)

    /**
     * These payload-free markers are plain classes, so each instance equals only itself and
     * comparisons between instances are by identity.
     */
    class PendingUserItem : WidgetItem(WidgetTypeJson.PENDING_USER)
    class NotSignedUserItem : WidgetItem(WidgetTypeJson.NOT_SIGNED_USER)

    class AccessItem : WidgetItem(WidgetTypeJson.ACCESS)
    class AmenitiesEmptyItem : WidgetItem(WidgetTypeJson.AMENITIES_EMPTY)
    /**
     * The widget type is a data property here, so two MoreItem instances with the same type are
     * equal, and widgetType holds the same value.
     */
    data class MoreItem(val moreItemWidgetType: WidgetTypeJson) : WidgetItem(moreItemWidgetType)

}
