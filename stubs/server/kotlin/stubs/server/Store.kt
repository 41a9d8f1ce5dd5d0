// Stand-in API server (stubs/README.md): its store in memory, seeded from stubs/server/seed.json.
package stubs.server

import java.io.File
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

/**
 * Everything the server knows: the seed's users, companies, settings, tutorials and agreements, and what
 * the calls add to it (users who sign up, challenge codes, tokens). Objects are kept in the API's own JSON shape
 * (snake_case keys, as the app's JSON classes read them). Callers lock the store (the server does, per request).
 */
class Store(private val seed: Map<String, Any?>, private val mailDir: File, private val picture: File? = null) {

    /** A signed-in client: the tokens one successful code check or refresh issued. */
    class Session(val userId: Long, val clientId: String, val accessToken: String, val refreshToken: String,
                  val accessExpires: Instant, val refreshExpires: Instant)

    private class Challenge(val code: String, val clientId: String, val expires: Instant, var attemptsLeft: Int)

    private val client = seed["client"].asObject()
    val applicationToken: String = client["application_token"] as String
    val requestSecret: String = client["request_secret"] as String

    private val limits = seed["limits"].asObject()
    private val accessTtl = Duration.ofHours(limits["access_token_hours"].asLong() ?: 720)
    private val refreshTtl = Duration.ofDays(limits["refresh_token_days"].asLong() ?: 90)
    private val codeTtl = Duration.ofMinutes(limits["code_minutes"].asLong() ?: 15)
    private val codeAttempts = (limits["code_attempts"].asLong() ?: 3).toInt()

    val companies: List<MutableMap<String, Any?>> = seed["companies"].asObjects()
    val users: MutableList<MutableMap<String, Any?>> = seed["users"].asObjects().toMutableList()
    val settings: MutableMap<String, Any?> = seed["settings"].asObject()
    val tutorials: List<MutableMap<String, Any?>> = seed["tutorials"].asObjects()
    val agreements: Map<String, MutableMap<String, Any?>> =
        seed["agreements"].asObject().mapValues { it.value.asObject() }
    private val forbiddenDomains = seed["forbidden_domains"].asList().map { (it as String).lowercase() }
    private val acceptedDomains = seed["verification_accepted_domains"].asList().map { (it as String).lowercase() }
    private val newUserPermissions = seed["new_user_permissions"].asObject()

    /** Verification requests the users sent (POST users/{id}/verification), by user id. */
    val verifications = HashMap<Long, MutableMap<String, Any?>>()

    private val challenges = HashMap<String, Challenge>()
    private val sessionsByAccess = HashMap<String, Session>()
    private val sessionsByRefresh = HashMap<String, Session>()
    private val random = SecureRandom()

    // ---- users and companies

    fun user(id: Long): MutableMap<String, Any?>? = users.firstOrNull { it["id"].asLong() == id }

    fun userByEmail(email: String): MutableMap<String, Any?>? =
        users.firstOrNull { (it["email"] as? String).equals(email.trim(), ignoreCase = true) }

    fun status(user: Map<String, Any?>): String = user["status"] as? String ?: "unknown_user"

    fun isForbiddenDomain(email: String): Boolean = email.substringAfterLast('@').lowercase() in forbiddenDomains

    fun isAcceptedDomain(email: String): Boolean = email.substringAfterLast('@').lowercase() in acceptedDomains

    fun company(id: Long): MutableMap<String, Any?>? = companies.firstOrNull { it["id"].asLong() == id }

    /** The building of [company] that holds the floor [floorId] and that floor, or null when it has no such floor. */
    fun buildingAndFloor(company: Map<String, Any?>, floorId: Long): Pair<Map<String, Any?>, Map<String, Any?>>? {
        for (building in company["locations"].asObjects()) {
            val floor = building["children"].asObjects().firstOrNull { it["id"].asLong() == floorId }
            if (floor != null) return building to floor
        }
        return null
    }

    /**
     * Puts the user with [email] in [company] on floor [floorId] (of building [building]), creating them when
     * unknown, with the privacy policy accepted and the given [status].
     */
    fun placeUser(email: String, company: Map<String, Any?>, building: Map<String, Any?>, floor: Map<String, Any?>,
                  status: String): MutableMap<String, Any?> {
        val user = userByEmail(email) ?: LinkedHashMap<String, Any?>().also {
            it["id"] = (users.mapNotNull { user -> user["id"].asLong() }.maxOrNull() ?: 0L) + 1
            it["uuid"] = UUID.randomUUID().toString()
            it["email"] = email.trim().lowercase()
            it["permissions"] = Json.copy(newUserPermissions)
            it["agreements"] = ArrayList<Any?>()
            users.add(it)
        }
        user["company"] = companyOfUser(company)
        user["floor_id"] = floor["id"]
        user["building"] = linkedMapOf("id" to building["id"], "name" to building["name"])
        user["location"] = linkedMapOf("id" to floor["id"], "name" to floor["name"])
        user["status"] = status
        setAgreement(user, "privacy", true)
        return user
    }

    /** A user's company in the shape of the app's CompanyJson, from the company's detail. */
    private fun companyOfUser(company: Map<String, Any?>): Map<String, Any?> {
        val keys = listOf("id", "uuid", "name", "annotation", "image", "location", "category", "phone", "url",
            "email", "facebook", "linkedin", "content")
        return keys.associateWithTo(LinkedHashMap()) { Json.copy(company[it]) }
    }

    fun setAgreement(user: MutableMap<String, Any?>, type: String, valid: Boolean) {
        val list = user["agreements"] as? MutableList<Any?> ?: ArrayList<Any?>().also { user["agreements"] = it }
        list.removeAll { it.asObject()["type"] == type }
        list.add(linkedMapOf("type" to type, "is_valid" to valid))
    }

    fun hasAgreement(user: Map<String, Any?>, type: String): Boolean =
        user["agreements"].asObjects().any { it["type"] == type && it["is_valid"] == true }

    // ---- challenge codes

    /** Issues a new four-digit code for [email] (replacing an earlier one) and mails it. */
    fun issueCode(email: String, clientId: String) {
        val code = "%04d".format(random.nextInt(10_000))
        challenges[email.lowercase()] = Challenge(code, clientId, Instant.now().plus(codeTtl), codeAttempts)
        mail(email, code)
    }

    /**
     * Checks [code] against the one issued for [email] to [clientId]. A wrong code costs one attempt (121); no code,
     * an expired one, one issued to another client or one out of attempts must be requested again (122).
     */
    fun checkCode(email: String, code: String?, clientId: String) {
        val key = email.lowercase()
        val challenge = challenges[key]
        if (challenge == null || challenge.clientId != clientId || Instant.now().isAfter(challenge.expires)) {
            if (challenge != null && Instant.now().isAfter(challenge.expires)) challenges.remove(key)
            throw ApiException(400, 122, "code_expired", "The code is no longer valid. Ask for a new one.")
        }
        if (code?.trim() != challenge.code) {
            challenge.attemptsLeft--
            if (challenge.attemptsLeft <= 0) {
                challenges.remove(key)
                throw ApiException(400, 122, "code_expired", "Too many wrong codes. Ask for a new one.")
            }
            throw ApiException(400, 121, "wrong_code", "The code is not correct. ${challenge.attemptsLeft} attempts left.")
        }
        challenges.remove(key)
    }

    /** The mail sink: one line on stderr and the mail in `<mailDir>/<email>.txt`, as a person would read it. */
    private fun mail(email: String, code: String) {
        System.err.println("[api-server] mail to $email: your sign-in code is $code")
        mailDir.mkdirs()
        File(mailDir, "${email.lowercase()}.txt").writeText(
            "To: $email\nSubject: Your sign-in code\n\nYour sign-in code is $code\nIt is valid for ${codeTtl.toMinutes()} minutes.\n"
        )
    }

    // ---- tokens

    fun issueSession(userId: Long, clientId: String): Session {
        val now = Instant.now()
        val session = Session(userId, clientId, newToken(), newToken(), now.plus(accessTtl), now.plus(refreshTtl))
        sessionsByAccess[session.accessToken] = session
        sessionsByRefresh[session.refreshToken] = session
        return session
    }

    /** The session of an Access-Token: 401 when unknown, 403 when expired (the app then refreshes it). */
    fun sessionOf(accessToken: String?): Session {
        val session = accessToken?.let { sessionsByAccess[it] }
            ?: throw ApiException(401, 401, "unauthorized", "Sign in first.")
        if (Instant.now().isAfter(session.accessExpires)) throw ApiException(403, 403, "access_token_expired", "The access token has expired.")
        if (user(session.userId) == null) throw ApiException(401, 401, "unauthorized", "Sign in first.")
        return session
    }

    /** A new session for a valid refresh token of [clientId]; the old tokens stop working. 403 otherwise. */
    fun refresh(refreshToken: String, clientId: String): Session {
        val session = sessionsByRefresh[refreshToken]
        if (session == null || session.clientId != clientId || Instant.now().isAfter(session.refreshExpires) || user(session.userId) == null) {
            throw ApiException(403, 403, "invalid_refresh_token", "Sign in again.")
        }
        revoke(session)
        return issueSession(session.userId, clientId)
    }

    fun revoke(session: Session) {
        sessionsByAccess.remove(session.accessToken)
        sessionsByRefresh.remove(session.refreshToken)
    }

    private fun newToken(): String = ByteArray(32).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    // Community stream: news, offers, posts and market ads (`type` is the API's name, as in the stream's
    // filter_type), each with its comments; who read which comment and who redeemed which offer.
    val forumItems: MutableList<MutableMap<String, Any?>> = seed["forum_items"].asObjects().toMutableList()
    val forumComments: MutableList<MutableMap<String, Any?>> = seed["forum_comments"].asObjects().toMutableList()

    fun forumItem(type: String, id: Long): MutableMap<String, Any?> =
        forumItems.firstOrNull { it["type"] == type && it["id"].asLong() == id }
            ?: throw ApiException(404, 404, "not_found", "This item no longer exists.")

    fun nextForumId(list: List<Map<String, Any?>>): Long = (list.maxOfOrNull { it["id"].asLong() ?: 0L } ?: 0L) + 1

    fun commentsOf(item: Map<String, Any?>): List<MutableMap<String, Any?>> =
        forumComments.filter { it["item_type"] == item["type"] && it["item_id"].asLong() == item["id"].asLong() }

    companion object {
        /** The API's date-time form, as the app parses it (`yyyy-MM-dd'T'HH:mm:ssZ`). */
        private val API_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx").withZone(ZoneOffset.UTC)

        /** The `date_humanized` the API sends with a date-time, as a reader says it (`8 Dec 2026, 12:30`). */
        private val HUMANIZED = DateTimeFormatter.ofPattern("d MMM yyyy, HH:mm", java.util.Locale.ENGLISH)

        fun apiDateTime(instant: Instant): String = API_DATE_TIME.format(instant)

        fun humanized(date: Any?): String? = (date as? String)?.let { HUMANIZED.format(API_DATE_TIME.parse(it)) }

        fun load(seedFile: File, mailDir: File): Store =
            Store(Json.parse(seedFile.readText()).asObject(), mailDir, File(seedFile.absoluteFile.parentFile, "placeholder.png"))
    }

    // Profile, parking, elevators: notification categories, licence plates and the elevator pre-call per user,
    // the companies' parking spots and the elevator floors (which floor reaches which) from the seed.
    val notificationCategories: List<MutableMap<String, Any?>> = seed["notification_categories"].asObjects()
    val notificationsOff = HashMap<Long, MutableSet<String>>()
    val licensePlates = HashMap<Long, MutableList<MutableMap<String, Any?>>>()
    val parkingSpots: List<MutableMap<String, Any?>> = seed["parking_spots"].asObjects()
    val elevatorFloors: List<MutableMap<String, Any?>> = seed["elevator_floors"].asObjects()
    val precallElevators = HashMap<Long, Boolean>()
    val elevatorCalls = ArrayList<Triple<Long, Long, Long>>()

    fun newUuid(): String = java.util.UUID.randomUUID().toString()

    // The dashboards: each dashboard type's widgets, the weather shown with them and the content blocks.
    val dashboards: Map<String, Any?> = seed["dashboards"].asObject()
    val weather: Map<String, Any?> = seed["weather"].asObject()
    val contentBlocks: List<MutableMap<String, Any?>> = seed["content_blocks"].asObjects()

    // Polls: each poll's votes, one per user (poll id -> user id -> the answers chosen).
    val polls: List<MutableMap<String, Any?>> = seed["polls"].asObjects()
    val pollVotes = HashMap<Long, MutableMap<Long, List<Long>>>()

    private val EVENT_DAY = DateTimeFormatter.ofPattern("EEE d MMM", java.util.Locale.ENGLISH)
    private val EVENT_TIME = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * The events (EventApi), each placed at its seed's day (0 = today, in this machine's zone) and times, with
     * the company and building that hold it; sorted by their start.
     */
    val events: List<MutableMap<String, Any?>> = seed["events"].asObjects().map { event ->
        val day = java.time.LocalDate.now().plusDays(event["day"].asLong() ?: 0)
        val zone = java.time.ZoneId.systemDefault()
        val from = day.atTime(java.time.LocalTime.parse(event.remove("from") as String)).atZone(zone)
        val to = day.atTime(java.time.LocalTime.parse(event.remove("to") as String)).atZone(zone)
        event.remove("day")
        event["date_from"] = apiDateTime(from.toInstant())
        event["date_to"] = apiDateTime(to.toInstant())
        event["date_humanized"] = EVENT_DAY.format(from) + ", " + EVENT_TIME.format(from) + " – " + EVENT_TIME.format(to)
        event
    }.sortedBy { it["date_from"] as String }

    fun event(id: Long): MutableMap<String, Any?>? = events.firstOrNull { it["id"].asLong() == id }

    /** The events that are on at some time between [from] and [to] (an open end reaches as far as there are events). */
    fun eventsBetween(from: Instant?, to: Instant?): List<MutableMap<String, Any?>> = events.filter {
        (from == null || !Instant.from(API_DATE_TIME.parse(it["date_to"] as String)).isBefore(from)) &&
            (to == null || !Instant.from(API_DATE_TIME.parse(it["date_from"] as String)).isAfter(to))
    }

    // ---- canteens and lunch menus

    /** The time zone of the building, in which the canteens open and close and serve the day's menus. */
    val canteenZone: java.time.ZoneId = java.time.ZoneId.of(seed["canteen_time_zone"] as? String ?: "UTC")
    val canteens: List<MutableMap<String, Any?>> = seed["canteens"].asObjects()
    val lunchMenus: List<MutableMap<String, Any?>> = seed["lunch_menus"].asObjects()

    /** Photos sent with POST files/: id, target (carte, forum_post, forum_market, report, user) and its id, file name, type and content. */
    val photos = ArrayList<MutableMap<String, Any?>>()

    fun canteen(id: Long): MutableMap<String, Any?>? = canteens.firstOrNull { it["id"].asLong() == id }

    fun lunchMenu(id: Long): MutableMap<String, Any?>? = lunchMenus.firstOrNull { it["id"].asLong() == id }

    /** The opening intervals of [canteen] on [day] ("opening_hours": day name -> [open, close] pairs), in order. */
    private fun openingIntervals(canteen: Map<String, Any?>, day: java.time.DayOfWeek): List<Pair<java.time.LocalTime, java.time.LocalTime>> =
        canteen["opening_hours"].asObject()[day.name].asList()
            .map { it.asList().let { pair -> java.time.LocalTime.parse(pair[0] as String) to java.time.LocalTime.parse(pair[1] as String) } }
            .sortedBy { it.first }

    /**
     * [canteen] in the shape of CanteenJson at [now]: the week's business hours with today marked, open while [now]
     * lies in one of today's intervals (open inclusive, close exclusive), a label saying until when or from when,
     * the menus served on [now]'s day and the permanent ones.
     */
    fun canteenJson(canteen: Map<String, Any?>, now: java.time.ZonedDateTime = java.time.ZonedDateTime.now(canteenZone)): MutableMap<String, Any?> {
        val json = Json.copy(canteen).asObject()
        json.remove("opening_hours")
        val today = now.dayOfWeek
        json["business_hours"] = java.time.DayOfWeek.values().map { day ->
            linkedMapOf(
                "day_label" to day.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH),
                "intervals" to openingIntervals(canteen, day).map { linkedMapOf("open" to it.first.toString(), "close" to it.second.toString()) },
                "is_today" to (day == today),
            )
        }
        val time = now.toLocalTime()
        val intervals = openingIntervals(canteen, today)
        val current = intervals.firstOrNull { !time.isBefore(it.first) && time.isBefore(it.second) }
        json["is_open"] = current != null
        json["is_open_label"] = if (current != null) "Open until ${current.second}"
            else intervals.firstOrNull { time.isBefore(it.first) }?.let { "Closed, opens at ${it.first}" } ?: "Closed today"
        val id = canteen["id"].asLong()
        json["today_lunch_menus"] = lunchMenus.filter { it["canteen_id"].asLong() == id && today.name in it["days"].asList() }.map(::lunchMenuJson)
        json["permanent_menus"] = lunchMenus.filter { it["canteen_id"].asLong() == id && it["permanent"] == true }.map(::lunchMenuJson)
        return json
    }

    /** A lunch menu in the shape of LunchMenuJson. */
    fun lunchMenuJson(menu: Map<String, Any?>): Map<String, Any?> =
        listOf("id", "name", "price", "annotation", "files").associateWithTo(LinkedHashMap()) { Json.copy(menu[it]) }

    /** Keeps a photo of [target] [targetId] and gives its ImageJson (id, url, thumbnail_pattern), served from [filesUrl]. */
    fun addPhoto(target: String, targetId: Long, fileName: String, contentType: String?, content: ByteArray): Map<String, Any?> {
        val id = nextForumId(photos)
        photos.add(linkedMapOf("id" to id, "target" to target, "target_id" to targetId, "file_name" to fileName, "content_type" to contentType, "content" to content))
        return linkedMapOf("id" to id, "url" to "$filesUrl$target/$id/$fileName",
            "thumbnail_pattern" to "$filesUrl$target/$id/{width}x{height}/$fileName")
    }

    /** Where the server serves its files, `<baseUrl>files/`, once it listens. */
    var filesUrl = "/files/"
        private set

    /** The server listens at [baseUrl]: the seed's pictures (`/files/seed/...`) and the photos sent are served there. */
    fun serveFilesAt(baseUrl: String) {
        filesUrl = baseUrl + "files/"
        fun rebase(value: Any?) {
            when (value) {
                is MutableMap<*, *> -> value.entries.forEach { entry ->
                    (entry.value as? String)?.takeIf { it.startsWith("/files/") }?.let { (entry as MutableMap.MutableEntry<Any?, Any?>).setValue(filesUrl + it.removePrefix("/files/")) }
                        ?: rebase(entry.value)
                }
                is List<*> -> value.forEach(::rebase)
            }
        }
        rebase(seed)
    }

    /**
     * The file at [path] under `files/`: a photo sent (`<target>/<id>/[<size>/]<name>`, any size its thumbnail pattern
     * asks for), one of the seed's pictures (`seed/...`) or the building's own (`building/...`, the app's setting
     * swp.assets.root), all one placeholder picture; null when there is none.
     */
    fun file(path: String): ByteArray? {
        if (path.startsWith("seed/") || path.startsWith("building/")) return picture?.takeIf { it.isFile }?.readBytes()
        val parts = path.split('/')
        return photos.firstOrNull { it["target"] == parts[0] && it["id"].asLong() == parts.getOrNull(1)?.toLongOrNull() && it["file_name"] == parts.last() }
            ?.get("content") as? ByteArray
    }

    // ---- reservations

    /** The time zone of the building, in which the products open and their frames are laid out. */
    val reservationZone: java.time.ZoneId = java.time.ZoneId.of(seed["reservation_time_zone"] as? String ?: "UTC")
    val reservationProducts: List<MutableMap<String, Any?>> = seed["reservation_products"].asObjects()

    /**
     * The bookings: id, product_id, user_id, from and to (instants), additional_info_text, fields. The seed gives each
     * a day counted from today ("day") with local times, so that they stay ahead of the clock.
     */
    val reservations: MutableList<MutableMap<String, Any?>> = seed["reservations"].asObjects().mapTo(ArrayList()) {
        val day = java.time.LocalDate.now(reservationZone).plusDays(it.remove("day").asLong() ?: 0L)
        it.apply {
            this["from"] = day.atTime(java.time.LocalTime.parse(it["from"] as String)).atZone(reservationZone).toInstant()
            this["to"] = day.atTime(java.time.LocalTime.parse(it["to"] as String)).atZone(reservationZone).toInstant()
        }
    }

    fun reservationProduct(id: Long): MutableMap<String, Any?>? = reservationProducts.firstOrNull { it["id"].asLong() == id }

    fun reservation(id: Long): MutableMap<String, Any?>? = reservations.firstOrNull { it["id"].asLong() == id }

    /**
     * The frames of [product] on [date]: its opening hours that day ("opening_hours": day name -> [open, close]) cut
     * into frames of "frame_minutes", each with the bookings that overlap it (but [except]). A frame that has begun or
     * lies more than "max_reservation_before" days ahead is blocked; one holding as many bookings as the product's
     * count (1 unless given) is occupied; the rest are free.
     */
    fun reservationFrames(product: Map<String, Any?>, date: java.time.LocalDate, except: Long? = null, now: Instant = Instant.now()): List<MutableMap<String, Any?>> {
        val hours = product["opening_hours"].asObject()[date.dayOfWeek.name].asList()
        if (hours.size != 2) return emptyList()
        val step = Duration.ofMinutes(product["frame_minutes"].asLong() ?: 60L)
        val close = date.atTime(java.time.LocalTime.parse(hours[1] as String)).atZone(reservationZone).toInstant()
        val lastDay = java.time.LocalDate.now(reservationZone).plusDays(product["max_reservation_before"].asLong() ?: 14L)
        val capacity = product["count"].asLong() ?: 1L
        val frames = ArrayList<MutableMap<String, Any?>>()
        var from = date.atTime(java.time.LocalTime.parse(hours[0] as String)).atZone(reservationZone).toInstant()
        while (!from.plus(step).isAfter(close)) {
            val to = from.plus(step)
            val booked = reservations.filter {
                it["product_id"].asLong() == product["id"].asLong() && it["id"].asLong() != except &&
                    (it["from"] as Instant).isBefore(to) && (it["to"] as Instant).isAfter(from)
            }
            val status = when {
                from.isBefore(now) || date.isAfter(lastDay) -> "blocked"
                booked.size >= capacity -> "occupied"
                else -> "free"
            }
            frames.add(linkedMapOf("from" to from, "to" to to, "status" to status, "bookings" to booked))
            from = to
        }
        return frames
    }

    /** The first free frame of [product] from today on, within the days it may be booked ahead. */
    fun nextFreeFrame(product: Map<String, Any?>): Map<String, Any?>? {
        val today = java.time.LocalDate.now(reservationZone)
        return (0L..(product["max_reservation_before"].asLong() ?: 14L)).asSequence()
            .flatMap { reservationFrames(product, today.plusDays(it)).asSequence() }.firstOrNull { it["status"] == "free" }
    }

    /**
     * Checks a booking of [product] from [from] to [to] (but [except], the booking being changed): it must span whole
     * frames of one day's opening hours, all of them free. Throws the API's error otherwise.
     */
    fun checkReservationTime(product: Map<String, Any?>, from: Instant, to: Instant, except: Long?) {
        if (!from.isBefore(to)) throw ApiException(400, 400, "invalid_time", "The reservation must end after it starts.")
        val frames = reservationFrames(product, from.atZone(reservationZone).toLocalDate(), except)
            .filter { !(it["from"] as Instant).isBefore(from) && !(it["to"] as Instant).isAfter(to) }
        if (frames.isEmpty() || frames.first()["from"] != from || frames.last()["to"] != to)
            throw ApiException(400, 400, "outside_opening_hours", "Choose whole time frames within the opening hours.")
        if (frames.any { it["status"] != "free" })
            throw ApiException(409, 409, "frame_taken", "One of the chosen time frames is no longer free.")
    }

    /**
     * Checks the add-on [values] ({id, value, fields}) against the product's "fields": every required one given, a
     * number within min and max, a listbox value among the options, no unknown field.
     */
    fun checkAddOnFields(product: Map<String, Any?>, values: List<Map<String, Any?>>) {
        fun flat(fields: List<Map<String, Any?>>): List<Map<String, Any?>> = fields.flatMap { listOf(it) + flat(it["fields"].asObjects()) }
        val defined = flat(product["fields"].asObjects()).associateBy { it["id"].asLong() }
        val given = flat(values).associateBy { it["id"].asLong() }
        given.keys.firstOrNull { it !in defined }?.let { throw ApiException(400, 400, "unknown_field", "There is no field $it.") }
        for ((id, field) in defined) {
            val value = given[id]?.get("value")
            val label = field["label"] ?: id
            if (value == null || value == "" || value == false) {
                if (field["required"] == true) throw ApiException(400, 400, "field_required", "$label is required.")
                continue
            }
            when ((field["type"] as? String)?.lowercase()) {
                "number_field" -> {
                    val number = (value as? Number)?.toDouble() ?: value.toString().toDoubleOrNull()
                        ?: throw ApiException(400, 400, "invalid_field", "$label must be a number.")
                    if (field["min"].asLong()?.let { number < it } == true || field["max"].asLong()?.let { number > it } == true)
                        throw ApiException(400, 400, "invalid_field", "$label must be between ${field["min"]} and ${field["max"]}.")
                }
                // The app sends a listbox's choice as a list of the chosen option ids.
                "listbox" -> if (field["options"].asObjects().none { it["id"].asLong() == ((value as? List<*>)?.singleOrNull() ?: value).asLong() })
                    throw ApiException(400, 400, "invalid_field", "Choose one of the offered values of $label.")
            }
        }
    }

    /** [product] in the shape of ReservationProductJson: the seed's keys the app reads and its next free frame. */
    fun reservationProductJson(product: Map<String, Any?>): MutableMap<String, Any?> {
        val json = Json.copy(product).asObject()
        listOf("opening_hours", "frame_minutes", "dashboard").forEach { json.remove(it) }
        json["next_available_frame"] = nextFreeFrame(product)?.let { reservationFrameJson(it) }
        return json
    }

    /** A frame in the shape of ReservationFrameJson, with its bookings (without their products). */
    fun reservationFrameJson(frame: Map<String, Any?>): Map<String, Any?> = linkedMapOf(
        "from" to apiDateTime(frame["from"] as Instant), "to" to apiDateTime(frame["to"] as Instant), "status" to frame["status"],
        "reservations" to frame["bookings"].asObjects().map { reservationJson(it, withProduct = false) },
    )

    /** A booking in the shape of ReservationJson: its time, its frames, its product, who booked it and for which company. */
    fun reservationJson(reservation: Map<String, Any?>, withProduct: Boolean = true): Map<String, Any?> {
        val product = reservationProduct(reservation["product_id"].asLong()!!)!!
        val from = reservation["from"] as Instant
        val to = reservation["to"] as Instant
        val user = user(reservation["user_id"].asLong()!!)
        val company = user?.get("company").asObject()
        return linkedMapOf(
            "id" to reservation["id"], "date_from" to apiDateTime(from), "date_to" to apiDateTime(to),
            "reservations_frames" to if (!withProduct) emptyList() else
                reservationFrames(product, from.atZone(reservationZone).toLocalDate(), now = Instant.EPOCH)
                    .filter { !(it["from"] as Instant).isBefore(from) && !(it["to"] as Instant).isAfter(to) }
                    .map { linkedMapOf("from" to apiDateTime(it["from"] as Instant), "to" to apiDateTime(it["to"] as Instant), "status" to it["status"], "reservations" to null) },
            "reservations_product" to if (withProduct) reservationProductJson(product) else null,
            "company" to company["name"]?.let { linkedMapOf("name" to it, "uuid" to company["uuid"]) },
            "user" to user?.let { linkedMapOf("name" to "${it["name"]} ${it["surname"]}", "uuid" to it["uuid"]) },
        )
    }

    // The about mainboard (agenda5): the building's about page its about widgets show.
    val about: Map<String, Any?> = seed["about"].asObject()

    // Guides of the about section (widgets5); "onboarding" marks those of the onboarding widget
    val guides: List<MutableMap<String, Any?>> = seed["guides"].asObjects()

    // Building metrics and public transport (metrics5): the metrics as the seed keeps them, and the lines with their
    // timetables (the first and last departure of a day and the minutes between them, in the transport zone).
    val metrics: List<MutableMap<String, Any?>> = seed["metrics"].asObjects()
    val transportZone: java.time.ZoneId = java.time.ZoneId.of(seed["transport_time_zone"] as? String ?: "UTC")
    val transportLines: List<MutableMap<String, Any?>> = seed["transport_lines"].asObjects()

    fun metric(id: Long): MutableMap<String, Any?>? = metrics.firstOrNull { it["id"].asLong() == id }

    /** The next [limit] departures of all lines from [now] on (today's and tomorrow's timetables), soonest first. */
    fun nextDepartures(limit: Int, now: Instant = Instant.now()): List<Map<String, Any?>> {
        val today = now.atZone(transportZone).toLocalDate()
        return listOf(today, today.plusDays(1)).flatMap { day ->
            transportLines.flatMap { line ->
                val first = java.time.LocalTime.parse(line["first"] as String)
                val last = java.time.LocalTime.parse(line["last"] as String)
                val every = line["every_minutes"].asLong()!!
                generateSequence(first) { it.plusMinutes(every).takeIf { next -> next.isAfter(it) } }
                    .takeWhile { !it.isAfter(last) }
                    .mapIndexed { index, time -> Triple(line, index, day.atTime(time).atZone(transportZone).toInstant()) }
                    .toList()
            }
        }.filter { !it.third.isBefore(now) }
            .sortedWith(compareBy({ it.third }, { it.first["id"].asLong() }))
            .take(limit)
            .map { (line, index, at) ->
                val day = at.atZone(transportZone).toLocalDate()
                linkedMapOf(
                    "id" to line["id"].asLong()!! * 1_000_000 + day.dayOfYear * 1000 + index,
                    "departure_station" to line["departure_station"], "departure_time" to apiDateTime(at),
                    "next_station" to line["next_station"], "destination_station" to line["destination_station"],
                    "line_name" to line["line_name"], "type" to line["type"],
                    "background_color" to line["background_color"], "text_color" to line["text_color"],
                )
            }
    }

    // About the building: the places around it (retailers among them), the contacts, documents and gallery
    val places: List<MutableMap<String, Any?>> = seed["places"].asObjects()
    val aboutContacts: List<MutableMap<String, Any?>> = seed["about_contacts"].asObjects()
    val aboutDocuments: List<MutableMap<String, Any?>> = seed["about_documents"].asObjects()
    val aboutGallery: List<MutableMap<String, Any?>> = seed["about_gallery"].asObjects()
    // The neighbours: the building's locations and the companies in them
    val neighbourLocations: List<MutableMap<String, Any?>> = seed["neighbour_locations"].asObjects()
    val neighbourCompanies: List<MutableMap<String, Any?>> = seed["neighbour_companies"].asObjects()

    // Facility report and surveys: the places a report can name (buildings and their spots), the reports
    // with their photos, the surveys and their filled answers.
    val reportLocations: List<MutableMap<String, Any?>> = seed["report_locations"].asObjects()
    val reports = ArrayList<MutableMap<String, Any?>>()
    val surveys: List<MutableMap<String, Any?>> = seed["surveys"].asObjects()
    val surveyAnswers = ArrayList<Map<String, Any?>>()

    /** The building or spot [id] of the report locations, or null. */
    fun reportLocation(id: Long): Map<String, Any?>? = reportLocations.flatMap { listOf(it) + it["children"].asObjects() }
        .firstOrNull { it["id"].asLong() == id }

    fun survey(id: Long): MutableMap<String, Any?>? = surveys.firstOrNull { it["id"].asLong() == id }

    /** Whether [survey] takes answers at [now]: between its date_from and date_to. */
    fun isSurveyOpen(survey: Map<String, Any?>, now: Instant = Instant.now()): Boolean {
        val parse = { value: Any? -> (value as? String)?.let { java.time.OffsetDateTime.parse(it, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx")).toInstant() } }
        return parse(survey["date_from"])?.isAfter(now) != true && parse(survey["date_to"])?.isBefore(now) != true
    }

    /** [survey] as [userId] sees it: whether they filled it, and its questions without the server's own flags. */
    fun surveyJson(survey: Map<String, Any?>, userId: Long): Map<String, Any?> =
        (Json.copy(survey) as MutableMap<String, Any?>).also { json ->
            json["filled"] = surveyAnswers.any { it["survey_id"] == survey["id"] && it["filled_by"] == userId }
            json["surveys_questions"].asObjects().forEach { it.remove("required") }
        }

    // ---- guest invitations

    val receptions: List<MutableMap<String, Any?>> = seed["invite_receptions"].asObjects()
    /** Per company uuid: whether every guest its people invite is a VIP. */
    val allAsVips: Map<String, Any?> = seed["invite_all_as_vips"].asObject()
    /** Each with the inviting user's id under `user_id`, the visit as `from`/`to` instants and `resent` (times resent). */
    val invitations: MutableList<MutableMap<String, Any?>> = seed["invitations"].asObjects().map { invitation ->
        // The visit's times are the building's (its time zone, as the reservations').
        val zone = reservationZone
        val day = java.time.LocalDate.now(zone).plusDays(invitation["day"].asLong() ?: 1)
        invitation["from"] = day.atTime(java.time.LocalTime.parse(invitation.remove("from") as String)).atZone(zone).toInstant()
        invitation["to"] = day.atTime(java.time.LocalTime.parse(invitation.remove("to") as String)).atZone(zone).toInstant()
        invitation.remove("day")
        invitation
    }.toMutableList()

    /** The invitation e-mail each guest gets (again on a resend), in the mail sink. */
    fun mailInvitation(invitation: Map<String, Any?>, host: Map<String, Any?>) {
        mailDir.mkdirs()
        for (guest in invitation["guests"].asObjects()) {
            val email = guest["email"] as String
            System.err.println("[api-server] mail to $email: invitation ${invitation["id"]}")
            File(mailDir, "${email.lowercase()}.txt").writeText(
                "To: $email\nSubject: ${host["name"]} ${host["surname"]} invites you\n\n" +
                    "Visit: ${apiDateTime(invitation["from"] as Instant)} to ${apiDateTime(invitation["to"] as Instant)}\n" +
                    "Reception: ${receptions.firstOrNull { it["uuid"] == invitation["reception_id"] }?.get("name")}\n" +
                    (if (guest["is_trusted_path"] == true) "You are a VIP guest: go straight up.\n" else "") +
                    (if (invitation["parking_allowed"] == true) "A parking spot waits for you.\n" else "")
            )
        }
    }

    /** InvitationJson */
    fun invitationJson(invitation: Map<String, Any?>): Map<String, Any?> {
        val guests = invitation["guests"].asObjects()
        val reception = receptions.firstOrNull { it["uuid"] == invitation["reception_id"] }
        return linkedMapOf(
            "id" to invitation["id"], "name" to guests.joinToString(", ") { (it["fullname"] ?: it["email"]) as String },
            "title" to reception?.get("name"),
            "title_generated" to "${reception?.get("name") ?: "Reception"}, ${guests.size} ${if (guests.size == 1) "guest" else "guests"}",
            "description" to invitation["id"].toString(), "additional_info_invite" to invitation["parking_allowed"].toString(),
            "date_from" to apiDateTime(invitation["from"] as Instant), "date_to" to apiDateTime(invitation["to"] as Instant),
            "guests" to Json.copy(guests), "reception_id" to invitation["reception_id"], "parking_allowed" to invitation["parking_allowed"],
        )
    }

    // ---- devices, the remote log and the server's own pushes

    /** The log service's client token (the remote logger's Application-Token). */
    val logApiToken: String = seed["log_client"].asObject()["application_token"] as String

    /** Each user's registered push tokens (POST devices). */
    val devices = HashMap<Long, MutableSet<String>>()

    /** The entries the remote logger shipped (POST logs, LogItemJson), in the order received. */
    val logs = ArrayList<Map<String, Any?>>()

    /**
     * A push to each of the user's devices. Firebase can't be reached from here, so the push goes to the outbox
     * `target/push/<token>.txt` beside the mail (a line of `key=value|...`), which the start command's `push` delivers.
     */
    fun push(userId: Long, data: Map<String, String>) {
        val outbox = File(mailDir.parentFile, "push").apply { mkdirs() }
        for (token in devices[userId].orEmpty()) File(outbox, "$token.txt").appendText(data.entries.joinToString("|") { "${it.key}=${it.value}" } + "\n")
    }

    /** The SALTO binary key each user was issued (card/salto/binary-key): the hex key and its card number. */
    val saltoKeys = HashMap<Long, Map<String, Any?>>()

    /** A new SALTO binary key for [userId]: 16 random bytes in hex, the card number its user's id; it replaces the last. */
    fun issueSaltoKey(userId: Long): Map<String, Any?> {
        val bytes = ByteArray(16).also { random.nextBytes(it) }
        val key = linkedMapOf<String, Any?>("binary_key" to bytes.joinToString("") { "%02X".format(it) }, "card_number" to "%08d".format(userId))
        saltoKeys[userId] = key
        return key
    }

    /** The BIOSTAR card holders (holder cloud): id, password, card and the card's access levels as the cloud sends them. */
    val biostarHolders: List<MutableMap<String, Any?>> = seed["biostar_holders"].asObjects()

    /** The BIOSTAR SDK's cloud (v1/urls): its services' paths on this server, by name. */
    val biostarUrls: Map<String, Any?> = seed["biostar_urls"].asObject()

    /** The SDK's event logs the holders sent (v1/eventlog), by holder id and log id. */
    val biostarEventLogs = HashMap<Pair<String, String>, Map<*, *>>()

    /** The holder cloud's tokens: token -> holder id and expiry. */
    val holderTokens = HashMap<String, Pair<String, Instant>>()

    /** A new holder token for [holderId], valid for an hour. */
    fun issueHolderToken(holderId: String): String =
        UUID.randomUUID().toString().also { holderTokens[it] = holderId to Instant.now().plus(Duration.ofHours(1)) }

    // ---- mobile access cards

    /** Per user id: the user's virtual card (`card_number`, `state`, `created_at`); none before an issue or after a cancel. */
    val accessCards: MutableMap<Long, MutableMap<String, Any?>> = mutableMapOf()
    /** The last card number given; each new card takes the next. */
    var lastCardNumber: Long = seed["access_card_numbers_from"].asLong() ?: 0
    /** The key the building signs a BIOSTAR card's data with (the readers hold its public half). */
    val cardSigningKey: java.security.KeyPair = java.security.KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
    /** Per user uuid: the user's photo in the access control system (AcsUserPhotoJson). */
    val acsPhotos: Map<String, Any?> = seed["acs_photos"].asObject()
}
