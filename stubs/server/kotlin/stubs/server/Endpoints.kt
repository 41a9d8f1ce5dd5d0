// Stand-in API server (stubs/README.md): the endpoints, one group per Retrofit interface of the app.
package stubs.server

/**
 * The endpoints, paths relative to `/{locale}/api/v7/`, bodies and answers in the shape of the app's JSON classes.
 * A later endpoint goes in the group of its interface (or a new group) as one `router.add(...)`.
 */
internal object Endpoints {

    fun register(router: Router, store: Store) {
        baseAuthApi(router, store)
        authApi(router, store)
        settingsApi(router, store)
        tutorialApi(router, store)
        forumApi(router, store)
        profileApi(router, store)
        dashboardApi(router, store)
        pollApi(router, store)
        eventApi(router, store)
        canteenApi(router, store)
        reservationApi(router, store)
        aboutApi(router, store)
        guideApi(router, store)
        metricsTransportApi(router, store)
        aboutBuildingApi(router, store)
        reportSurveyApi(router, store)
        inviteApi(router, store)
        backgroundApi(router, store)
        saltoApi(router, store)
        holderApi(router, store)
        accessApi(router, store)
    }

    /** com.mitanix.baseapp.data.api.BaseAuthApi */
    private fun baseAuthApi(router: Router, store: Store) {
        // GetUserResponseJson
        router.add("GET", "users/me", Access.USER) { call ->
            Reply.json(mapOf("user" to Json.copy(store.user(call.requireSession().userId))))
        }
        // The four grants that POST token knows; the body's grant_type tells them apart (AuthApi too posts here).
        router.add("POST", "token") { call ->
            when (call.requireString("grant_type")) {
                "refresh_token" -> refreshToken(call, store)
                "code_challenge" -> requestChallengeCode(call, store)
                "code_challenge_resend" -> resendChallengeCode(call, store)
                "code_challenge_response" -> responseChallengeCode(call, store)
                else -> throw ApiException(400, 400, "unsupported_grant_type", "Unsupported grant type.")
            }
        }
        // Signs out: the caller's access and refresh tokens stop working.
        router.add("DELETE", "token", Access.USER) { call ->
            store.revoke(call.requireSession())
            Reply.json(emptyMap<String, Any?>())
        }
    }

    // RefreshTokenRequestJson -> RefreshTokenResponseJson
    private fun refreshToken(call: Call, store: Store): Reply {
        val session = store.refresh(call.requireString("refresh_token"), call.requireString("client_id"))
        return Reply.json(tokens(session))
    }

    private fun tokens(session: Store.Session): MutableMap<String, Any?> = linkedMapOf(
        "access_token" to session.accessToken,
        "expires" to Store.apiDateTime(session.accessExpires),
        "refresh_token" to session.refreshToken,
    )

    /**
     * ChallengeCodeRequestJson -> RequestChallengeCodeResponseJson (user_status, companies). A user who can sign in
     * gets a code by mail. An unknown or preregistered one gets the companies to choose from; once the app sends
     * the chosen company and floor with the privacy policy accepted, the user is placed there and gets a code.
     */
    private fun requestChallengeCode(call: Call, store: Store): Reply {
        val email = email(call)
        val clientId = call.requireString("client_id")
        val user = store.userByEmail(email)
        val status = user?.let { store.status(it) } ?: if (store.isForbiddenDomain(email)) "forbidden" else "unknown_user"
        val companyId = call.long("company_id")
        val floorId = call.long("location_id")
        val answer = when (status) {
            "forbidden" -> status to emptyList<Any?>()
            "unknown_user", "preregistered" -> if (companyId != null && floorId != null && call.json["agree_with_privacy"] == true) {
                val company = store.company(companyId)
                    ?: throw ApiException(400, 400, "invalid_company", "Choose a company of the building.")
                val (building, floor) = store.buildingAndFloor(company, floorId)
                    ?: throw ApiException(400, 400, "invalid_location", "Choose a floor of the company.")
                // A preregistered user is known to the building already; a new one still has to be verified.
                val placed = store.placeUser(email, company, building, floor, if (status == "preregistered") "verified" else "not_verified")
                store.issueCode(email, clientId)
                store.status(placed) to emptyList<Any?>()
            } else {
                val own = user?.get("company").asObject()["id"].asLong()?.let { store.company(it) }
                status to (own?.let { listOf(it) } ?: store.companies)
            }
            else -> {
                store.issueCode(email, clientId)
                val own = user?.get("company").asObject()["id"].asLong()?.let { store.company(it) }
                status to listOfNotNull(own)
            }
        }
        return Reply.json(linkedMapOf("user_status" to answer.first, "companies" to Json.copy(answer.second)))
    }

    /** A new code for an e-mail that was sent one before; the answer body is empty. */
    private fun resendChallengeCode(call: Call, store: Store): Reply {
        val email = email(call)
        val user = store.userByEmail(email)
        val status = user?.let { store.status(it) }
        if (user == null || status == "forbidden" || status == "unknown_user" || status == "preregistered") {
            throw ApiException(400, 122, "code_not_requested", "Ask for a code first.")
        }
        store.issueCode(email, call.requireString("client_id"))
        return Reply.json(emptyMap<String, Any?>())
    }

    // ResponseChallengeCodeRequestJson -> ResponseChallengeCodeResponseJson (tokens and the user)
    private fun responseChallengeCode(call: Call, store: Store): Reply {
        val email = email(call)
        val clientId = call.requireString("client_id")
        store.checkCode(email, call.string("code"), clientId)
        val user = store.userByEmail(email) ?: throw ApiException(400, 122, "code_expired", "Ask for a new code.")
        val session = store.issueSession(user["id"].asLong()!!, clientId)
        return Reply.json(tokens(session).also { it["user"] = Json.copy(user) })
    }

    private fun email(call: Call): String = call.requireString("email").trim().also {
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(it)) {
            throw ApiException(400, 400, "invalid_email", "Enter a valid e-mail address.")
        }
    }

    /** com.mitanix.feature_auth.data.api.AuthApi: agreements and the sign-up verification (tokens are above). */
    private fun authApi(router: Router, store: Store) {
        // ShowAgreementResponseJson; is_valid tells a signed-in caller whether they have accepted it.
        router.add("GET", "agreements/terms") { call -> agreement(store, "terms", call) }
        // A signed-in caller asked to accept an updated policy sends no company (0): theirs is meant.
        router.add("GET", "agreements/privacy") { call ->
            val user = call.session?.let { store.user(it.userId) }
            if (user != null && call.queryLong("company_id") == 0L) return@add agreement(store, "privacy", call)
            val company = store.company(call.queryLong("company_id"))
                ?: throw ApiException(404, 404, "invalid_company", "Unknown company.")
            store.buildingAndFloor(company, call.queryLong("location_id"))
                ?: throw ApiException(404, 404, "invalid_location", "Unknown floor.")
            agreement(store, "privacy", call)
        }
        for (type in listOf("terms", "privacy")) {
            router.add("POST", "agreements/$type", Access.USER) { call -> decide(store, call, type, true) }
            router.add("DELETE", "agreements/$type", Access.USER) { call -> decide(store, call, type, false) }
        }
        // CreateUserVerificationRequestJson -> CreateUserVerificationResponseJson (waiting / accepted)
        router.add("POST", "users/{userId}/verification", Access.USER) { call ->
            val session = call.requireSession()
            if (call.param("userId").toLongOrNull() != session.userId) {
                throw ApiException(403, 403, "forbidden", "You can only verify your own account.")
            }
            val verification = call.json["verification"] as? Map<*, *>
                ?: throw ApiException(400, 400, "missing_field", "The field verification is required.")
            val name = (verification["name"] as? String)?.trim()
            val surname = (verification["surname"] as? String)?.trim()
            if (name.isNullOrEmpty() || surname.isNullOrEmpty()) {
                throw ApiException(400, 400, "missing_field", "Name and surname are required.")
            }
            val user = store.user(session.userId)!!
            user["name"] = name
            user["surname"] = surname
            store.verifications[session.userId] = linkedMapOf("name" to name, "surname" to surname, "message" to verification["message"])
            // Users of the building's own domains are accepted at once; the others wait for the reception.
            val accepted = store.isAcceptedDomain(user["email"] as? String ?: "")
            user["status"] = if (accepted) "verified" else "manual_verification_waiting"
            Reply.json(mapOf("status" to if (accepted) "accepted" else "waiting"))
        }
    }

    private fun agreement(store: Store, type: String, call: Call): Reply {
        val agreement = Json.copy(store.agreements[type]).asObject()
        agreement["type"] = type
        agreement["is_valid"] = call.session?.let { store.user(it.userId) }?.let { store.hasAgreement(it, type) }
        return Reply.json(mapOf("agreement" to agreement))
    }

    private fun decide(store: Store, call: Call, type: String, accept: Boolean): Reply {
        store.setAgreement(store.user(call.requireSession().userId)!!, type, accept)
        return Reply.noContent()
    }

    /** com.mitanix.component_settings.data.api.SettingsApi: GetSettingsResponseJson */
    private fun settingsApi(router: Router, store: Store) {
        router.add("GET", "settings") { Reply.json(mapOf("data" to Json.copy(store.settings))) }
    }

    /** com.mitanix.feature_tutorial.data.api.TutorialApi: GetTutorialConfigJson */
    private fun tutorialApi(router: Router, store: Store) {
        router.add("GET", "tutorials") { Reply.json(mapOf("tutorials" to Json.copy(store.tutorials))) }
    }

    /**
     * com.mitanix.component_forum.data.api (ForumAllApi, NewsApi, SpecialOfferApi, PostApi, MarketApi, ForumCommentApi):
     * the stream newest first, filtered by filter_type, paged by offset and limit; one item by type and id; posts and
     * market ads created, edited, ended and deleted by their authors; an offer redeemed once per user; comments
     * listed (new = not yet read by the caller), added and marked read.
     */
    private fun forumApi(router: Router, store: Store) {
        val paths = mapOf("news" to "news", "offers" to "offer", "forum_posts" to "forum_post", "forum_markets" to "forum_market")
        fun userJson(id: Long?): Map<String, Any?>? = id?.let { store.user(it) }?.let { user ->
            user.filterKeys { it in setOf("id", "uuid", "email", "name", "surname", "phone", "image", "company", "profession", "location", "building") }
        }
        fun payload(item: Map<String, Any?>, userId: Long?): Map<String, Any?> {
            val comments = store.commentsOf(item)
            val out = LinkedHashMap<String, Any?>(item.filterKeys { it !in setOf("type", "author_id", "redeemed_by") })
            out["date_humanized"] = Store.humanized(item["date"])
            if (item["type"] == "offer") {
                out["is_used"] = userId != null && userId in item["redeemed_by"].asList().map { it.asLong() }
            } else {
                out["comments_total"] = comments.size
                out["comments_new"] = comments.count { c -> userId != null && userId !in c["read_by"].asList().map { it.asLong() } }
            }
            if (item["type"] == "forum_post" || item["type"] == "forum_market" || item["type"] == "offer") out["author"] = userJson(item["author_id"].asLong())
            return out
        }
        fun itemReply(item: Map<String, Any?>, call: Call) = Reply.json(mapOf(item["type"] as String to payload(item, call.session?.userId)))
        fun ownItem(call: Call, type: String): MutableMap<String, Any?> = store.forumItem(type, call.param("id").toLong()).also {
            if (it["author_id"].asLong() != call.requireSession().userId) throw ApiException(403, 403, "forbidden", "Only the author may change this item.")
        }
        // GetStreamListResponseJson
        router.add("GET", "stream") { call ->
            val filter = call.query["filter_type"]
            val items = store.forumItems.filter { filter == null || it["type"] == filter }.sortedByDescending { it["date"] as? String }
            val offset = call.query["offset"]?.toIntOrNull() ?: 0
            val limit = call.query["limit"]?.toIntOrNull() ?: 20
            val page = items.drop(offset).take(limit)
            Reply.json(mapOf(
                "paging" to mapOf("is_last" to (offset + page.size >= items.size), "total_items" to items.size),
                "stream_items" to page.map { mapOf("id" to it["id"], "type" to it["type"], "datetime_label" to it["date"], it["type"] as String to payload(it, call.session?.userId)) },
            ))
        }
        // GetForumItemResponseJson
        for ((path, type) in paths) router.add("GET", "$path/{id}") { call -> itemReply(store.forumItem(type, call.param("id").toLong()), call) }
        // CreateForumItemRequestJson -> CreateForumPostResponseJson / CreateForumMarketResponseJson
        for (type in listOf("forum_post", "forum_market")) {
            router.add("POST", "${type}s", Access.USER) { call ->
                val body = call.json[type].asObject()
                val name = (body["name"] as? String)?.takeIf { it.isNotBlank() } ?: throw ApiException(400, 400, "missing_field", "The field name is required.")
                val item = linkedMapOf<String, Any?>("id" to store.nextForumId(store.forumItems), "type" to type, "name" to name,
                    "content" to body["content"], "date" to Store.apiDateTime(java.time.Instant.now()), "author_id" to call.requireSession().userId,
                    "images" to ArrayList<Any?>())
                if (type == "forum_market") item["is_ended"] = false
                store.forumItems.add(item)
                itemReply(item, call)
            }
            // EditForumPostRequestJson / EditForumMarketRequestJson
            router.add("PUT", "${type}s/{id}", Access.USER) { call ->
                val item = ownItem(call, type)
                val body = call.json[type].asObject()
                (body["name"] as? String)?.takeIf { it.isNotBlank() }?.let { item["name"] = it }
                (body["content"] as? String)?.let { item["content"] = it }
                // The images the author kept (by id); new photos follow through files/.
                body["images"]?.asList()?.mapNotNull { (it as? Map<*, *>)?.get("id").asLong() }?.let { kept ->
                    item["images"] = item["images"].asList().filterTo(ArrayList()) { (it as? Map<*, *>)?.get("id").asLong() in kept }
                }
                itemReply(item, call)
            }
            router.add("DELETE", "${type}s/{id}", Access.USER) { call ->
                val item = ownItem(call, type)
                store.forumItems.remove(item)
                store.forumComments.removeAll(store.commentsOf(item))
                Reply.noContent()
            }
        }
        // MarkMarketAsEndedResponseJson: an ended ad is no longer open
        router.add("POST", "forum_markets/{id}/end", Access.USER) { call ->
            val item = ownItem(call, "forum_market")
            if (item["is_ended"] == true) throw ApiException(409, 409, "already_ended", "This ad has already ended.")
            item["is_ended"] = true
            itemReply(item, call)
        }
        // RedeemSpecialOfferResponseJson: once per user
        router.add("POST", "offers/{id}/use", Access.USER) { call ->
            val item = store.forumItem("offer", call.param("id").toLong())
            val redeemed = item["redeemed_by"].asList().also { item["redeemed_by"] = it }
            val userId = call.requireSession().userId
            if (redeemed.any { it.asLong() == userId }) throw ApiException(409, 409, "already_used", "You have already used this offer.")
            redeemed.add(userId)
            itemReply(item, call)
        }
        // GetForumCommentListResponseJson, oldest first
        router.add("GET", "{forumType}/{id}/comments") { call ->
            val item = store.forumItem(paths[call.param("forumType")] ?: throw ApiException(404, 404, "not_found", "Not found."), call.param("id").toLong())
            val userId = call.session?.userId
            val comments = store.commentsOf(item).sortedBy { it["date"] as? String }
            val offset = call.query["offset"]?.toIntOrNull() ?: 0
            val limit = call.query["limit"]?.toIntOrNull() ?: 20
            val page = comments.drop(offset).take(limit)
            Reply.json(mapOf(
                "paging" to mapOf("is_last" to (offset + page.size >= comments.size), "total_items" to comments.size),
                "comments" to page.map { commentJson(it, userId, ::userJson) },
            ))
        }
        // CreateForumCommentRequestJson -> CreateForumCommentResponseJson
        router.add("POST", "{forumType}/{id}/comments", Access.USER) { call ->
            val item = store.forumItem(paths[call.param("forumType")] ?: throw ApiException(404, 404, "not_found", "Not found."), call.param("id").toLong())
            val content = (call.json["comment"].asObject()["content"] as? String)?.takeIf { it.isNotBlank() }
                ?: throw ApiException(400, 400, "missing_field", "The field content is required.")
            val userId = call.requireSession().userId
            val comment = linkedMapOf<String, Any?>("id" to store.nextForumId(store.forumComments), "item_type" to item["type"], "item_id" to item["id"],
                "author_id" to userId, "content" to content, "date" to Store.apiDateTime(java.time.Instant.now()), "read_by" to arrayListOf<Any?>(userId))
            store.forumComments.add(comment)
            Reply.json(mapOf("comment" to commentJson(comment, userId, ::userJson)))
        }
        // Marks every comment of the item read for the caller
        router.add("POST", "{forumType}/{id}/read", Access.USER) { call ->
            val item = store.forumItem(paths[call.param("forumType")] ?: throw ApiException(404, 404, "not_found", "Not found."), call.param("id").toLong())
            val userId = call.requireSession().userId
            store.commentsOf(item).forEach { c -> c["read_by"].asList().also { c["read_by"] = it }.let { if (it.none { r -> r.asLong() == userId }) it.add(userId) } }
            Reply.noContent()
        }
    }

    private fun commentJson(comment: Map<String, Any?>, userId: Long?, userJson: (Long?) -> Map<String, Any?>?): Map<String, Any?> = mapOf(
        "id" to comment["id"], "content" to comment["content"], "date" to comment["date"], "date_humanized" to Store.humanized(comment["date"]),
        "author" to userJson(comment["author_id"].asLong()), "is_my" to (comment["author_id"].asLong() == userId),
        "is_readed" to (userId != null && comment["read_by"].asList().any { it.asLong() == userId }),
    )

    /**
     * com.mitanix.feature_profile.data.ProfileApi, component_parking's ParkingApi and component_elevators' ElevatorApi:
     * the signed-in user's profile, notification categories, elevator pre-call, licence plates, the company's parking
     * spots and elevator calls.
     */
    private fun profileApi(router: Router, store: Store) {
        // EditProfileRequestJson -> EditProfileResponseJson: name, surname, profession and the floor (one of the company's)
        router.add("PUT", "users/{id}", Access.USER) { call ->
            val user = store.user(call.requireSession().userId)!!
            if (call.param("id").toLongOrNull() != user["id"].asLong()) {
                throw ApiException(403, 403, "forbidden", "You can only edit your own profile.")
            }
            val fields = call.json["user"].asObject()
            val name = (fields["name"] as? String)?.trim()
            val surname = (fields["surname"] as? String)?.trim()
            if (name.isNullOrEmpty() || surname.isNullOrEmpty()) {
                throw ApiException(400, 400, "missing_field", "Name and surname are required.")
            }
            fields["floor_id"].asLong()?.let { floorId ->
                val company = store.company(user["company"].asObject()["id"].asLong() ?: 0)
                val (building, floor) = company?.let { store.buildingAndFloor(it, floorId) }
                    ?: throw ApiException(400, 400, "invalid_location", "Unknown floor.")
                user["floor_id"] = floorId
                user["location"] = linkedMapOf("id" to floor["id"], "name" to floor["name"])
                user["building"] = linkedMapOf("id" to building["id"], "name" to building["name"])
            }
            user["name"] = name
            user["surname"] = surname
            if (fields.containsKey("profession")) user["profession"] = fields["profession"]
            Reply.json(mapOf("user" to Json.copy(user)))
        }
        // GetNotificationPermissionResponseJson: every category, on unless the user turned it off
        router.add("GET", "users/{userUuid}/notifications", Access.USER) { call ->
            val userId = ownUuid(store, call)
            val off = store.notificationsOff[userId].orEmpty()
            Reply.json(mapOf("notifications" to store.notificationCategories.map {
                linkedMapOf("uuid" to it["uuid"], "name" to it["name"], "enabled" to (it["uuid"] !in off))
            }))
        }
        // EnableNotificationRequestJson; no body back
        router.add("PATCH", "users/{userUuid}/notifications/{notificationUuid}", Access.USER) { call ->
            val userId = ownUuid(store, call)
            val uuid = call.param("notificationUuid")
            if (store.notificationCategories.none { it["uuid"] == uuid }) {
                throw ApiException(404, 404, "not_found", "Unknown notification category.")
            }
            val enabled = call.json["enabled"] as? Boolean
                ?: throw ApiException(400, 400, "missing_field", "The field enabled is required.")
            val off = store.notificationsOff.getOrPut(userId) { HashSet() }
            if (enabled) off.remove(uuid) else off.add(uuid)
            Reply.noContent()
        }
        // EnablePreCallElevatorsRequestJson -> EnablePreCallElevatorsResponseJson
        router.add("GET", "access/elevators", Access.USER) { call ->
            Reply.json(mapOf("data" to mapOf("precall_elevators" to (store.precallElevators[call.requireSession().userId] ?: false))))
        }
        router.add("POST", "access/elevators", Access.USER) { call ->
            val userId = call.requireSession().userId
            store.precallElevators[userId] = call.json["precall_elevators"] as? Boolean
                ?: throw ApiException(400, 400, "missing_field", "The field precall_elevators is required.")
            Reply.json(mapOf("data" to mapOf("precall_elevators" to store.precallElevators[userId])))
        }
        // GetLicensePlatesResponseJson, AddLicensePlatesResponseJson, EditLicensePlatesResponseJson (LicensePlateRequestJson in)
        router.add("GET", "parking/license-plates", Access.USER) { call ->
            Reply.json(mapOf("license_plates" to Json.copy(store.licensePlates[call.requireSession().userId].orEmpty())))
        }
        router.add("POST", "parking/license-plates", Access.USER) { call ->
            val plates = store.licensePlates.getOrPut(call.requireSession().userId) { ArrayList() }
            val text = plateText(call, plates, null)
            val plate = linkedMapOf<String, Any?>("license_plate" to text, "default" to false, "uuid" to store.newUuid())
            plates.add(plate)
            // The first plate, or one asked to be the default, becomes the default.
            if (plates.size == 1 || call.json["default"] == true) plates.forEach { it["default"] = it === plate }
            Reply.json(mapOf("created" to true, "license_plate" to Json.copy(plate)), 201)
        }
        router.add("PATCH", "parking/license-plates/{uuid}", Access.USER) { call ->
            val plates = store.licensePlates[call.requireSession().userId].orEmpty()
            val plate = plates.firstOrNull { it["uuid"] == call.param("uuid") }
                ?: throw ApiException(404, 404, "not_found", "Unknown licence plate.")
            if (call.json["license_plate"] != null) plate["license_plate"] = plateText(call, plates, plate)
            if (call.json["default"] == true) plates.forEach { it["default"] = it === plate }
            Reply.json(mapOf("updated" to true, "license_plate" to Json.copy(plate)))
        }
        router.add("DELETE", "parking/license-plates/{uuid}", Access.USER) { call ->
            val plates = store.licensePlates[call.requireSession().userId] ?: ArrayList()
            val plate = plates.firstOrNull { it["uuid"] == call.param("uuid") }
                ?: throw ApiException(404, 404, "not_found", "Unknown licence plate.")
            plates.remove(plate)
            // The default goes to the oldest plate left.
            if (plate["default"] == true) plates.firstOrNull()?.set("default", true)
            Reply.noContent()
        }
        // GetParkingSpotsResponseJson: the spots of the caller's own company, and their sum
        router.add("GET", "parking/companies/{companyId}/spots", Access.USER) { call ->
            val user = store.user(call.requireSession().userId)!!
            val companyId = user["company"].asObject()["id"].asLong()
            // ParkingDashboardRepository names the company by its uuid
            if (call.param("companyId") != user["company"].asObject()["uuid"] && call.param("companyId").toLongOrNull() != companyId) {
                throw ApiException(403, 403, "forbidden", "You can only see your own company's spots.")
            }
            val company = store.company(companyId!!)!!
            val spots = store.parkingSpots.filter { it["company_id"].asLong() == companyId }
            val counts = { list: List<Map<String, Any?>> ->
                val sum = { key: String -> list.sumOf { it[key].asLong() ?: 0 } }
                linkedMapOf("free" to sum("free"), "occupied" to sum("occupied"), "reserved" to sum("reserved"),
                    "pool_free" to sum("pool_free"), "total" to sum("free") + sum("occupied") + sum("reserved"))
            }
            Reply.json(mapOf(
                "companies" to listOf(linkedMapOf("uuid" to company["uuid"], "name" to company["name"],
                    "guaranteed_spots" to spots.sumOf { it["guaranteed_spots"].asLong() ?: 0 }, "spots_count" to counts(spots))),
                "spots_count" to counts(spots)
            ))
        }
        // CallElevatorDestinationRequestJson -> an empty object: both floors known and the destination reachable
        router.add("POST", "elevators/call-destination", Access.USER) { call ->
            val source = store.elevatorFloors.firstOrNull { it["id"].asLong() == call.long("source_floor") }
            val destination = store.elevatorFloors.firstOrNull { it["id"].asLong() == call.long("destination_floor") }
            if (source == null || destination == null) throw ApiException(404, 404, "invalid_floor", "Unknown floor.")
            if (source["reaches"].asList().none { it.asLong() == destination["id"].asLong() }) {
                throw ApiException(400, 400, "unreachable_floor", "No elevator goes from ${source["name"]} to ${destination["name"]}.")
            }
            store.elevatorCalls.add(Triple(call.requireSession().userId, source["id"].asLong()!!, destination["id"].asLong()!!))
            Reply.json(emptyMap<String, Any?>())
        }
    }

    private fun ownUuid(store: Store, call: Call): Long {
        val user = store.user(call.requireSession().userId)!!
        if (call.param("userUuid") != user["uuid"]) throw ApiException(403, 403, "forbidden", "These are not your settings.")
        return user["id"].asLong()!!
    }

    /** A plate as the app checks it: capitals, digits, dashes and inner spaces, 5 to 13 characters, once per user. */
    private fun plateText(call: Call, plates: List<Map<String, Any?>>, self: Map<String, Any?>?): String {
        val text = call.requireString("license_plate")
        if (!text.matches(Regex("[A-Z0-9][A-Z0-9\\- ]{3,11}[A-Z0-9]"))) {
            throw ApiException(422, 422, "invalid_license_plate", "A licence plate has 5 to 13 capitals, digits, dashes or spaces.")
        }
        if (plates.any { it !== self && it["license_plate"] == text }) {
            throw ApiException(409, 409, "duplicate_license_plate", "This licence plate is already yours.")
        }
        return text
    }

    /** com.mitanix.feature_dashboard.data.api.DashboardApi: GetDashboardResponseJson, GetContentBlock(List)ResponseJson */
    private fun dashboardApi(router: Router, store: Store) {
        router.add("GET", "dashboard") { call ->
            val type = call.query["type"] ?: "home"
            val widgets = store.dashboards[type] ?: throw ApiException(404, 404, "not_found", "No dashboard $type.")
            val name = call.session?.let { store.user(it.userId) }?.get("name") as? String
            val greeting = when (java.time.LocalTime.now().hour) {
                in 5..11 -> "Good morning"
                in 12..17 -> "Good afternoon"
                else -> "Good evening"
            }
            val salutation = listOfNotNull(greeting, name).joinToString(", ")
            Reply.json(mapOf("dashboard" to mapOf("salutation" to salutation, "weather" to Json.copy(store.weather), "widgets" to Json.copy(widgets))))
        }
        router.add("GET", "content-blocks") { call ->
            val offset = call.query["offset"]?.toIntOrNull() ?: 0
            val limit = call.query["limit"]?.toIntOrNull() ?: store.contentBlocks.size
            val page = store.contentBlocks.drop(offset).take(limit)
            val paging = mapOf("is_last" to (offset + page.size >= store.contentBlocks.size), "total_items" to store.contentBlocks.size)
            Reply.json(mapOf("content_blocks" to Json.copy(page), "paging" to paging))
        }
        router.add("GET", "content-blocks/{contentBlockId}") { call ->
            val id = call.param("contentBlockId").toLongOrNull()
            val block = store.contentBlocks.firstOrNull { it["id"].asLong() == id }
                ?: throw ApiException(404, 404, "not_found", "No such content block.")
            Reply.json(mapOf("content_block" to Json.copy(block)))
        }
    }

    /** com.mitanix.component_poll.data.api.PollApi: GetPollsResponseJson, CreatePollResponseJson; a user votes once. */
    private fun pollApi(router: Router, store: Store) {
        fun view(poll: Map<String, Any?>, userId: Long): Map<String, Any?> {
            val votes = store.pollVotes[poll["id"].asLong()!!].orEmpty()
            val mine = votes[userId].orEmpty()
            val answers = poll["answers"].asObjects().map { answer ->
                val id = answer["id"].asLong()!!
                answer + mapOf("total_polls_by_answer" to votes.values.count { id in it }, "is_voted" to (id in mine))
            }
            return poll + mapOf("answers" to answers, "answers_total" to votes.size, "total_polls_by_question" to votes.size,
                "is_voted" to (userId in votes))
        }
        router.add("GET", "polls", Access.USER) { call ->
            val userId = call.requireSession().userId
            Reply.json(mapOf("polls" to Json.copy(store.polls.map { view(it, userId) })))
        }
        router.add("POST", "polls/{questionId}/vote", Access.USER) { call ->
            val userId = call.requireSession().userId
            val poll = store.polls.firstOrNull { it["id"].asLong() == call.param("questionId").toLongOrNull() }
                ?: throw ApiException(404, 404, "not_found", "No such poll.")
            val chosen = call.json["answers_id"].asList().mapNotNull { it.asLong() }.distinct()
            val known = poll["answers"].asObjects().mapNotNull { it["id"].asLong() }
            if (chosen.isEmpty() || !known.containsAll(chosen) || (poll["options"] == "single" && chosen.size != 1)) {
                throw ApiException(400, 400, "invalid_answers", "Choose the answers this poll offers.")
            }
            val votes = store.pollVotes.getOrPut(poll["id"].asLong()!!) { HashMap() }
            if (userId in votes && poll["can_modify"] != true) throw ApiException(409, 409, "already_voted", "You have voted already.")
            votes[userId] = chosen
            Reply.json(mapOf("poll" to Json.copy(view(poll, userId))))
        }
    }

    /**
     * com.mitanix.component_event.data.api.EventApi: GetEventListResponseJson, GetEventItemResponseJson. The list
     * holds the events on between date_from and date_to (ISO date-times; without date_from, from today on),
     * of the caller's company or building when filter says so, a page from offset; order_by[by_internal]=DESC puts
     * the building's own events before those from Facebook and Eventbrite.
     */
    private fun eventApi(router: Router, store: Store) {
        router.add("GET", "events") { call ->
            val offset = call.query["offset"]?.toIntOrNull()?.takeIf { it >= 0 }
                ?: throw ApiException(400, 400, "invalid_offset", "The offset must be a number from 0.")
            val limit = (call.query["limit"] ?: "20").toIntOrNull()?.takeIf { it in 1..100 }
                ?: throw ApiException(400, 400, "invalid_limit", "The limit must be a number from 1 to 100.")
            val from = call.query["date_from"]?.let { eventTime(it) }
                ?: java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant()
            val to = call.query["date_to"]?.let { eventTime(it) }
            if (to != null && to.isBefore(from)) throw ApiException(400, 400, "invalid_dates", "date_to is before date_from.")
            var events = store.eventsBetween(from, to)
            when (val filter = call.query["filter"]) {
                null -> {}
                "company", "building" -> {
                    val user = store.user(call.requireSession().userId)!!
                    events = if (filter == "company") events.filter { it["company_id"].asLong() == user["company"].asObject()["id"].asLong() }
                    else events.filter { it["building_id"].asLong() == user["building"].asObject()["id"].asLong() }
                }
                else -> throw ApiException(400, 400, "invalid_filter", "Unknown filter $filter.")
            }
            if (call.query["order_by[by_internal]"].equals("DESC", ignoreCase = true)) {
                events = events.sortedByDescending { it["source"] == "internal" }
            }
            val page = events.drop(offset).take(limit)
            Reply.json(linkedMapOf(
                "paging" to linkedMapOf("is_last" to (offset + page.size >= events.size), "total_items" to events.size),
                "events" to page.map { Json.copy(it) }
            ))
        }
        router.add("GET", "events/{eventId}") { call ->
            val event = call.param("eventId").toLongOrNull()?.let { store.event(it) }
                ?: throw ApiException(404, 404, "not_found", "There is no such event.")
            Reply.json(mapOf("event" to Json.copy(event)))
        }
    }

    /** An ISO date-time of the app (`2026-12-14T00:00:00+01:00`; a `+` that came through the query as a space too). */
    private fun eventTime(value: String): java.time.Instant = try {
        java.time.OffsetDateTime.parse(value.trim().replace(' ', '+')).toInstant()
    } catch (e: java.time.format.DateTimeParseException) {
        throw ApiException(400, 400, "invalid_date", "$value is not a date and time.")
    }

    /** A page of [all] under [key], from the query's offset (0) and limit (20). */
    private fun page(key: String, all: List<Map<String, Any?>>, call: Call, limit: Int = call.query["limit"]?.toIntOrNull() ?: 20): Reply {
        val offset = call.query["offset"]?.toIntOrNull() ?: 0
        if (offset < 0 || limit <= 0) throw ApiException(400, 400, "invalid_paging", "Offset can't be negative and limit must be positive.")
        val page = all.drop(offset).take(limit)
        return Reply.json(linkedMapOf("paging" to linkedMapOf("is_last" to (offset + page.size >= all.size), "total_items" to all.size), key to page))
    }

    /** A date-time of the body as the app sends it (`2026-12-14T10:00:00+0100`). */
    private fun instant(call: Call, name: String): java.time.Instant = try {
        java.time.OffsetDateTime.parse(call.requireString(name).replace(Regex("([+-]\\d\\d)(\\d\\d)$"), "$1:$2")).toInstant()
    } catch (e: java.time.format.DateTimeParseException) {
        throw ApiException(400, 400, "invalid_date", "The field $name is not a date-time.")
    }

    /**
     * com.mitanix.component_canteen.data.api.CanteenApi (GetCanteenListResponseJson, GetCanteenResponseJson,
     * GetCanteenLunchMenuResponseJson; open or closed and the day's menus as the store computes them now) and the
     * lunch-menu photos of PhotoUploadApi (POST files/ with target[Carte]).
     */
    private fun canteenApi(router: Router, store: Store) {
        fun canteen(call: Call): Map<String, Any?> = call.param("canteenId").toLongOrNull()?.let { store.canteen(it) }
            ?: throw ApiException(404, 404, "not_found", "No such canteen.")

        router.add("GET", "canteens") { call ->
            page("canteens", store.canteens.map { store.canteenJson(it) }, call, call.queryLong("limit").toInt())
        }
        // In random order; with now_opened=true only the canteens open now.
        router.add("GET", "canteens/random") { call ->
            val nowOpened = call.query["now_opened"] == "true"
            val all = store.canteens.map { store.canteenJson(it) }.filter { !nowOpened || it["is_open"] == true }.shuffled()
            page("canteens", all, call, all.size.coerceAtLeast(1))
        }
        router.add("GET", "canteens/{canteenId}") { call -> Reply.json(mapOf("canteen" to store.canteenJson(canteen(call)))) }
        router.add("GET", "canteens/{canteenId}/lunchmenu") { call ->
            Reply.json(mapOf("lunch_menus" to store.canteenJson(canteen(call))["today_lunch_menus"]))
        }
        // Multipart: target[Carte] = the menu's id (or target[Forum_Post] / target[Forum_Market] = the caller's own post
        // or ad; target[Report] = the caller's report while it waits for the photos it announced;
        // target[User] = the caller's own id), picture = the photo; it is kept and joins the menu's files (the
        // item's images, the report's files) or becomes the user's image.
        router.add("POST", "files", Access.USER) { call ->
            val boundary = call.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"')
                ?.takeIf { it.isNotEmpty() } ?: throw ApiException(400, 400, "invalid_body", "Send the photo as multipart/form-data.")
            // Read byte for byte (ISO-8859-1), so the picture's bytes stay as sent.
            val parts = String(call.raw, Charsets.ISO_8859_1).split("--$boundary").drop(1).filter { !it.startsWith("--") }.map { part ->
                val (head, content) = part.removePrefix("\r\n").split("\r\n\r\n", limit = 2).let { it[0] to it.getOrElse(1) { "" }.removeSuffix("\r\n") }
                Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) to Triple(head, content, Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1))
            }.toMap()
            val (target, targetId) = listOf("Forum_Post", "Forum_Market", "Report", "User", "Carte")
                .firstNotNullOfOrNull { target -> parts["target[$target]"]?.second?.trim()?.toLongOrNull()?.let { target.lowercase() to it } }
                ?: throw ApiException(400, 400, "invalid_target",
                    "Only lunch-menu, forum, report and profile photos (target[Carte], target[Forum_Post], target[Forum_Market], target[Report], target[User]) are taken here.")
            val userId = call.requireSession().userId
            val picture = parts["picture"]?.takeIf { it.third != null && it.second.isNotEmpty() }
                ?: throw ApiException(400, 400, "missing_file", "The photo is missing.")
            val type = Regex("Content-Type: *([^\r\n]+)", RegexOption.IGNORE_CASE).find(picture.first)?.groupValues?.get(1)
            if (type != null && !type.startsWith("image/")) throw ApiException(400, 400, "invalid_file", "Send a picture.")
            // The map the photo joins, under which key
            val (holder, key) = when (target) {
                "carte" -> (store.lunchMenu(targetId) ?: throw ApiException(404, 404, "not_found", "No such lunch menu.")) to "files"
                "report" -> (store.reports.firstOrNull { it["id"].asLong() == targetId && it["user_id"].asLong() == userId }
                    ?: throw ApiException(404, 404, "not_found", "No such report.")).also {
                    if (it["files"].asList().size >= it["number_of_files"].asLong()!!) throw ApiException(409, 409, "too_many_files", "The report has all its photos.")
                } to "files"
                "user" -> (if (targetId == userId) store.user(userId)!! else throw ApiException(403, 403, "forbidden", "Only your own photo can be changed.")) to "image"
                else -> store.forumItem(target, targetId).also {
                    if (it["author_id"].asLong() != userId) throw ApiException(403, 403, "forbidden", "Only the author may add photos to this item.")
                } to "images"
            }
            val image = store.addPhoto(target, targetId, picture.third!!, type, picture.second.toByteArray(Charsets.ISO_8859_1))
            holder[key] = if (key == "image") image else holder[key].asList().apply { add(image) }
            Reply.json(mapOf("file" to image))
        }
    }

    /** com.mitanix.component_reservation.data.api.ReservationApi: products, their frames, and the user's bookings. */
    private fun reservationApi(router: Router, store: Store) {
        fun product(id: Long?): Map<String, Any?> = id?.let { store.reservationProduct(it) }
            ?: throw ApiException(404, 404, "not_found", "No such product.")
        fun own(call: Call): MutableMap<String, Any?> {
            val reservation = call.param("reservationId").toLongOrNull()?.let { store.reservation(it) }
                ?: throw ApiException(404, 404, "not_found", "No such reservation.")
            if (reservation["user_id"].asLong() != call.requireSession().userId) throw ApiException(403, 403, "forbidden", "This is not your reservation.")
            return reservation
        }
        // ReservationRequestJson: the time checked against the product's frames, the additional info and add-on fields
        // against what the product asks for; [except] is the booking being changed.
        fun save(call: Call, reservation: MutableMap<String, Any?>, except: Long?): Reply {
            val product = product(call.long("reservations_product_id"))
            if (product["is_bookable"] == false) throw ApiException(400, 400, "not_bookable", "This product can't be booked.")
            val from = instant(call, "date_from")
            val to = instant(call, "date_to")
            store.checkReservationTime(product, from, to, except)
            val info = call.string("additional_info_text")?.trim()
            if (product["is_additional_info_required"] == true && info.isNullOrEmpty())
                throw ApiException(400, 400, "additional_info_required", "${product["additional_info_question"] ?: "Additional information"} is required.")
            val fields = call.json["fields"].asObjects()
            store.checkAddOnFields(product, fields)
            reservation.putAll(linkedMapOf("product_id" to product["id"], "user_id" to call.requireSession().userId, "from" to from, "to" to to,
                "additional_info_text" to info, "fields" to Json.copy(fields)))
            if (except == null) store.reservations.add(reservation)
            // The booking's reminder push (its buttons keep or cancel it), to the booker's devices.
            store.push(call.requireSession().userId, mapOf("title" to "${product["name"]}", "body" to "Starts ${from.atZone(store.reservationZone).toLocalDateTime()}", "click_action" to "Reservation/${reservation["id"]}"))
            return Reply.json(mapOf("reservation" to store.reservationJson(reservation)))
        }

        // With dashboard=true only the products the dashboard shows.
        router.add("GET", "reservations/products", Access.USER) { call ->
            val dashboard = call.query["dashboard"] == "true"
            page("reservations_products", store.reservationProducts.filter { !dashboard || it["dashboard"] == true }.map { store.reservationProductJson(it) }, call)
        }
        router.add("GET", "reservations/products/{productId}", Access.USER) { call ->
            Reply.json(mapOf("reservations_product" to store.reservationProductJson(product(call.param("productId").toLongOrNull()))))
        }
        router.add("GET", "reservations/products/{productId}/frames", Access.USER) { call ->
            val product = product(call.param("productId").toLongOrNull())
            val date = try {
                java.time.LocalDate.parse(call.query["date"] ?: "")
            } catch (e: java.time.format.DateTimeParseException) {
                throw ApiException(400, 400, "invalid_date", "The parameter date must be a date (yyyy-MM-dd).")
            }
            val limit = call.query["limit"]?.toIntOrNull() ?: 50
            Reply.json(mapOf("reservations_frames" to store.reservationFrames(product, date).take(limit).map { store.reservationFrameJson(it) }))
        }
        router.add("POST", "reservations", Access.USER) { call ->
            save(call, linkedMapOf("id" to store.nextForumId(store.reservations)), null)
        }
        router.add("GET", "reservations/{reservationId}", Access.USER) { call -> Reply.json(mapOf("reservation" to store.reservationJson(own(call)))) }
        router.add("PUT", "reservations/{reservationId}", Access.USER) { call ->
            val reservation = own(call)
            save(call, reservation, reservation["id"].asLong())
        }
        router.add("DELETE", "reservations/{reservationId}", Access.USER) { call ->
            store.reservations.remove(own(call))
            Reply.noContent()
        }
        // The caller's bookings that have not ended yet, soonest first.
        router.add("GET", "users/me/reservations", Access.USER) { call ->
            val userId = call.requireSession().userId
            val now = java.time.Instant.now()
            page("reservations", store.reservations.filter { it["user_id"].asLong() == userId && (it["to"] as java.time.Instant).isAfter(now) }
                .sortedBy { it["from"] as java.time.Instant }.map { store.reservationJson(it) }, call)
        }
    }

    /** com.mitanix.evmedex.data.api.AboutApi: GetAboutResponseJson, the building's about page from the store. */
    private fun aboutApi(router: Router, store: Store) {
        router.add("GET", "about") { Reply.json(mapOf("about" to Json.copy(store.about))) }
    }

    /** com.mitanix.evmedex.data.api.AboutApi's guides (GetGuidesResponseJson): a page of the guides, with onboarding=true only those marked for onboarding. */
    private fun guideApi(router: Router, store: Store) {
        router.add("GET", "guides") { call ->
            val offset = (call.query["offset"] ?: "0").toIntOrNull()?.takeIf { it >= 0 }
                ?: throw ApiException(400, 400, "invalid_offset", "The offset must be a number from 0.")
            val limit = (call.query["limit"] ?: "20").toIntOrNull()?.takeIf { it in 1..100 }
                ?: throw ApiException(400, 400, "invalid_limit", "The limit must be a number from 1 to 100.")
            val all = store.guides.filter { call.query["onboarding"] != "true" || it["onboarding"] == true }
            val page = all.drop(offset).take(limit)
            Reply.json(linkedMapOf(
                "paging" to linkedMapOf("is_last" to (offset + page.size >= all.size), "total_items" to all.size),
                "guides" to page.map { guide -> guide.filterKeys { it != "onboarding" } }
            ))
        }
    }

    /**
     * com.mitanix.component_metrics.data.api.MetricsApi (GetMetricsListResponseJson, GetMetricsDetailResponseJson) and
     * com.mitanix.component_public_transport.data.api.PublicTransportApi (GetPublicTransportResponseJson: the next
     * departures the store computes from the lines' timetables at the time of the request).
     */
    private fun metricsTransportApi(router: Router, store: Store) {
        router.add("GET", "metrics", Access.USER) {
            Reply.json(mapOf("metrics" to store.metrics.map { metric ->
                listOf("id", "name", "value", "status", "description", "type").associateWith { metric[it] }
            }))
        }
        router.add("GET", "metrics/{metricsId}", Access.USER) { call ->
            val metric = call.param("metricsId").toLongOrNull()?.let { store.metric(it) }
                ?: throw ApiException(404, 404, "not_found", "No such metric.")
            Reply.json(mapOf("metric" to listOf("id", "name", "overline", "underline", "text", "gallery", "url", "app_store", "google_play")
                .associateWith { Json.copy(metric[it]) }))
        }
        router.add("GET", "transports", Access.USER) { call ->
            val limit = call.queryLong("limit")
            if (limit <= 0) throw ApiException(400, 400, "invalid_limit", "The limit must be positive.")
            Reply.json(mapOf("transports" to store.nextDepartures(limit.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())))
        }
    }

    /**
     * com.mitanix.evmedex.data.api.AboutApi's other endpoints: a guide by id (GetGuideDetailResponseJson),
     * the places (GetPlacesResponseJson: the enabled ones, all with no-limit=true, else the first `limit`, 20 by
     * default), the contacts, the documents and the gallery of one type (`lifeInBuilding` unless asked otherwise),
     * ordered by rank; and com.mitanix.component_neighbours.data.api.NeighboursApi: the neighbours' locations, a page of
     * the companies (of one location when location_id is given, in random order with `random`) and a company by id.
     */
    private fun aboutBuildingApi(router: Router, store: Store) {
        router.add("GET", "guides/{guideId}") { call ->
            val guide = call.param("guideId").toLongOrNull()?.let { id -> store.guides.firstOrNull { it["id"].asLong() == id } }
                ?: throw ApiException(404, 404, "not_found", "No such guide.")
            Reply.json(mapOf("guide" to Json.copy(guide.filterKeys { it != "onboarding" })))
        }
        router.add("GET", "places") { call ->
            val limit = if (call.query["no-limit"] == "true") Int.MAX_VALUE
                else (call.query["limit"] ?: "20").toIntOrNull()?.takeIf { it > 0 }
                    ?: throw ApiException(400, 400, "invalid_limit", "The limit must be a positive number.")
            Reply.json(mapOf("places" to Json.copy(store.places.filter { it["enabled"] != false }.take(limit))))
        }
        router.add("GET", "about_contacts") { Reply.json(mapOf("contacts" to Json.copy(store.aboutContacts))) }
        router.add("GET", "about_documents") { Reply.json(mapOf("documents" to Json.copy(store.aboutDocuments))) }
        router.add("GET", "about-gallery") { call ->
            val type = call.query["type"] ?: "lifeInBuilding"
            Reply.json(mapOf("galleries" to Json.copy(store.aboutGallery.filter { it["type"] == type }.sortedBy { it["rank"].asLong() ?: 0L })))
        }
        fun company(company: Map<String, Any?>): Map<String, Any?> = company.filterKeys { it != "location_id" } +
            ("location" to store.neighbourLocations.firstOrNull { it["id"].asLong() == company["location_id"].asLong() }?.get("name"))
        router.add("GET", "companies/locations", Access.USER) {
            Reply.json(linkedMapOf("paging" to linkedMapOf("is_last" to true, "total_items" to store.neighbourLocations.size),
                "locations" to Json.copy(store.neighbourLocations)))
        }
        router.add("GET", "companies", Access.USER) { call ->
            val offset = (call.query["offset"] ?: "0").toIntOrNull()?.takeIf { it >= 0 }
                ?: throw ApiException(400, 400, "invalid_offset", "The offset must be a number from 0.")
            val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it in 1..100 }
                ?: throw ApiException(400, 400, "invalid_limit", "The limit must be a number from 1 to 100.")
            val location = call.query["location_id"]?.let { it.toLongOrNull() ?: throw ApiException(400, 400, "invalid_location", "No such location.") }
            val all = store.neighbourCompanies.filter { location == null || it["location_id"].asLong() == location }
                .let { if ("random" in call.query) it.shuffled() else it.sortedBy { company -> (company["name"] as String).lowercase() } }
            val page = all.drop(offset).take(limit)
            Reply.json(linkedMapOf("paging" to linkedMapOf("is_last" to (offset + page.size >= all.size), "total_items" to all.size),
                "companies" to page.map { Json.copy(company(it)) }))
        }
        router.add("GET", "companies/{companyId}", Access.USER) { call ->
            // A neighbour of the directory, or a tenant company with its buildings and floors (the signed-in user's own).
            val found = call.param("companyId").toLongOrNull()?.let { id ->
                store.neighbourCompanies.firstOrNull { it["id"].asLong() == id }?.let { company(it) } ?: store.company(id)
            } ?: throw ApiException(404, 404, "not_found", "No such company.")
            Reply.json(mapOf("company" to Json.copy(found)))
        }
    }

    /**
     * com.mitanix.feature_report.data.ReportApi (GetLocationsResponseJson, CreateReportResponseJson; the photos come
     * through canteenApi's POST files with target[Report]) and com.mitanix.component_survey.data.api.SurveyApi
     * (GetSurveyListResponseJson of the open surveys, GetSurveyResponseJson, FillSurveyRequestJson: an answer for each
     * required question, in the survey's order, with items of its question).
     */
    private fun reportSurveyApi(router: Router, store: Store) {
        router.add("GET", "locations", Access.USER) { _ ->
            Reply.json(mapOf("locations" to Json.copy(store.reportLocations),
                "paging" to mapOf("is_last" to true, "total_items" to store.reportLocations.size)))
        }
        router.add("POST", "reports", Access.USER) { call ->
            val user = store.user(call.requireSession().userId)!!
            if (user["permissions"].asObject()["app.reports.fill"] != true) throw ApiException(403, 403, "forbidden", "You may not send reports.")
            val location = call.long("location_id")?.let { store.reportLocation(it) }
                ?: throw ApiException(400, 400, "invalid_location", "Choose a place in the building.")
            val description = call.requireString("description").trim()
            val files = call.long("number_of_files")?.takeIf { it in 0..10 }
                ?: throw ApiException(400, 400, "invalid_number_of_files", "A report takes up to 10 photos.")
            val id = store.nextForumId(store.reports)
            store.reports.add(linkedMapOf("id" to id, "user_id" to user["id"], "location_id" to location["id"], "description" to description,
                "number_of_files" to files, "files" to ArrayList<Any?>(), "created" to Store.apiDateTime(java.time.Instant.now())))
            Reply.json(mapOf("report" to mapOf("id" to id)))
        }
        router.add("GET", "surveys", Access.USER) { call ->
            val userId = call.requireSession().userId
            val offset = call.query["offset"]?.toIntOrNull()?.takeIf { it >= 0 } ?: 0
            val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: throw ApiException(400, 400, "invalid_limit", "The limit must be positive.")
            val open = store.surveys.filter { store.isSurveyOpen(it) }
            val page = open.drop(offset).take(limit)
            Reply.json(mapOf("paging" to mapOf("is_last" to (offset + page.size >= open.size), "total_items" to open.size),
                "surveys" to page.map { store.surveyJson(it, userId) }))
        }
        router.add("GET", "surveys/{surveyId}", Access.USER) { call ->
            val survey = call.param("surveyId").toLongOrNull()?.let { store.survey(it) } ?: throw ApiException(404, 404, "not_found", "No such survey.")
            Reply.json(mapOf("survey" to store.surveyJson(survey, call.requireSession().userId)))
        }
        router.add("POST", "surveys/{surveyId}", Access.USER) { call ->
            val userId = call.requireSession().userId
            val survey = call.param("surveyId").toLongOrNull()?.let { store.survey(it) } ?: throw ApiException(404, 404, "not_found", "No such survey.")
            if (!store.isSurveyOpen(survey)) throw ApiException(409, 409, "survey_closed", "The survey is closed.")
            if (store.surveyAnswers.any { it["survey_id"] == survey["id"] && it["filled_by"] == userId }) {
                throw ApiException(409, 409, "already_filled", "You have filled this survey already.")
            }
            val anonym = call.json["anonym"] == true
            if (anonym && survey["enable_anonym"] != true) throw ApiException(400, 400, "anonym_not_allowed", "This survey can't be answered anonymously.")
            val questions = survey["surveys_questions"].asObjects()
            val answers = call.json["surveys_answers"].asObjects()
            val order = answers.map { answer -> questions.indexOfFirst { it["id"].asLong() == answer["surveys_question_id"].asLong() } }
            if (-1 in order || order.toSet().size != order.size) throw ApiException(400, 400, "invalid_question", "Answer the questions of this survey, each once.")
            if (order != order.sorted()) throw ApiException(400, 400, "invalid_order", "Send the answers in the order of the questions.")
            for (question in questions) {
                val answer = answers.firstOrNull { it["surveys_question_id"].asLong() == question["id"].asLong() }
                val items = answer?.get("surveys_questions_items").asList().map { it.asLong() }
                val text = (answer?.get("text") as? String)?.trim().orEmpty()
                val type = question["type"] as? String
                if (!question["surveys_questions_items"].asObjects().map { it["id"].asLong() }.containsAll(items)) {
                    throw ApiException(400, 400, "invalid_item", "Choose the answers that \"${question["name"]}\" offers.")
                }
                if (type in listOf("choice", "choice_text") && items.size > 1) throw ApiException(400, 400, "invalid_item", "Choose one answer to \"${question["name"]}\".")
                if (text.isNotEmpty() && type !in listOf("text", "choice_text", "multiple_text")) throw ApiException(400, 400, "invalid_text", "\"${question["name"]}\" takes no text.")
                if (question["required"] == true && items.isEmpty() && text.isEmpty()) {
                    throw ApiException(400, 400, "answer_required", "Answer the question \"${question["name"]}\", please.")
                }
            }
            store.surveyAnswers.add(mapOf("survey_id" to survey["id"], "filled_by" to userId, "user_id" to if (anonym) null else userId,
                "answers" to Json.copy(answers), "created" to Store.apiDateTime(java.time.Instant.now())))
            Reply.noContent()
        }
    }

    /**
     * com.mitanix.component_invite.data.api.InviteApi: the receptions, the company's all-as-VIPs setting and the
     * caller's own invitations. An invitation is checked as the app sends it (CreateInviteRequestJson,
     * EditInviteRequestJson): a time window of at least 15 minutes ahead that ends after it starts, a known reception,
     * one guest or more, each with a well-formed e-mail, none twice and not the inviting user; a guest is a VIP when
     * the request says so or the company invites everyone as a VIP. Each guest is mailed, again on a resend, which is
     * counted.
     */
    private fun inviteApi(router: Router, store: Store) {
        val emailPattern = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        fun own(call: Call): MutableMap<String, Any?> {
            val invitation = call.param("id").toLongOrNull()?.let { id -> store.invitations.firstOrNull { it["id"].asLong() == id } }
                ?: throw ApiException(404, 404, "not_found", "No such invitation.")
            if (invitation["user_id"].asLong() != call.requireSession().userId) throw ApiException(403, 403, "forbidden", "This is not your invitation.")
            return invitation
        }
        fun save(call: Call, invitation: MutableMap<String, Any?>, isNew: Boolean): Reply {
            val user = store.user(call.requireSession().userId)!!
            val from = instant(call, "date_from")
            val to = instant(call, "date_to")
            if (from.isBefore(java.time.Instant.now().plusSeconds(14 * 60))) throw ApiException(400, 400, "start_too_soon", "The visit must start at least 15 minutes from now.")
            if (!to.isAfter(from)) throw ApiException(400, 400, "invalid_interval", "The visit must end after it starts.")
            val receptionId = call.string("reception_id") ?: store.receptions.firstOrNull { user["company"].asObject()["id"].asLong() in it["default_for_companies"].asList().map { id -> id.asLong() } }?.get("uuid")
            if (store.receptions.none { it["uuid"] == receptionId }) throw ApiException(400, 400, "invalid_reception", "Choose a reception.")
            val guests = call.json["guests"].asObjects()
            if (guests.isEmpty()) throw ApiException(400, 400, "no_guests", "Add at least one guest.")
            val emails = guests.map { (it["email"] as? String)?.trim()?.lowercase() ?: "" }
            emails.firstOrNull { !emailPattern.matches(it) }?.let { throw ApiException(400, 400, "invalid_email", "\"$it\" is not an e-mail address.") }
            if (emails.toSet().size < emails.size) throw ApiException(400, 400, "duplicate_guest", "A guest is on the list twice.")
            if ((user["email"] as String).lowercase() in emails) throw ApiException(400, 400, "own_email", "You cannot invite yourself.")
            val allVips = store.allAsVips[user["company"].asObject()["uuid"]] == true
            invitation.putAll(linkedMapOf("user_id" to user["id"].asLong(), "from" to from, "to" to to, "reception_id" to receptionId,
                "language" to call.string("language"), "parking_allowed" to (call.json["parking_allowed"] == true),
                "guests" to guests.zip(emails).map { (guest, email) ->
                    val name = (guest["name"] as? String)?.trim()?.ifEmpty { null }
                    val surname = (guest["surname"] as? String)?.trim()?.ifEmpty { null }
                    linkedMapOf("id" to (guest["id"] as? String ?: store.newUuid()), "name" to name, "surname" to surname,
                        "fullname" to listOfNotNull(name, surname).joinToString(" ").ifEmpty { null }, "email" to email, "status" to "scheduled",
                        "language" to call.string("language"), "is_trusted_path" to (allVips || guest["is_trusted_path"] == true))
                }))
            if (isNew) store.invitations.add(invitation)
            store.mailInvitation(invitation, user)
            return Reply.noContent()
        }

        router.add("GET", "receptions", Access.USER) { call ->
            val companyId = store.user(call.requireSession().userId)!!["company"].asObject()["id"].asLong()
            Reply.json(mapOf("receptions" to store.receptions.map { reception ->
                linkedMapOf("id" to reception["id"], "uuid" to reception["uuid"], "created_at" to null, "updated_at" to null, "name" to reception["name"],
                    "location" to reception["location"], "is_company_default" to (companyId in reception["default_for_companies"].asList().map { it.asLong() }))
            }))
        }
        router.add("GET", "companies/{companyUuid}/settings/all-as-vips", Access.USER) { call ->
            val user = store.user(call.requireSession().userId)!!
            if (call.param("companyUuid") != user["company"].asObject()["uuid"]) throw ApiException(403, 403, "forbidden", "This is not your company.")
            Reply.json(mapOf("company-setting" to linkedMapOf("module" to "guestbook", "key" to "all_as_vips", "value" to (store.allAsVips[call.param("companyUuid")] == true))))
        }
        // The caller's invitations that have not ended yet, soonest first.
        router.add("GET", "users/me/invitations", Access.USER) { call ->
            val userId = call.requireSession().userId
            page("data", store.invitations.filter { it["user_id"].asLong() == userId && (it["to"] as java.time.Instant).isAfter(java.time.Instant.now()) }
                .sortedBy { it["from"] as java.time.Instant }.map { store.invitationJson(it) }, call)
        }
        router.add("POST", "invitations", Access.USER) { call ->
            save(call, linkedMapOf("id" to store.nextForumId(store.invitations), "resent" to 0L), true)
        }
        router.add("PUT", "invitations/{id}", Access.USER) { call -> save(call, own(call), false) }
        router.add("DELETE", "invitations/{id}", Access.USER) { call ->
            store.invitations.remove(own(call))
            Reply.noContent()
        }
        router.add("POST", "invitations/{id}/resend", Access.USER) { call ->
            val invitation = own(call)
            if ((invitation["to"] as java.time.Instant).isBefore(java.time.Instant.now())) throw ApiException(400, 400, "ended", "This visit is over.")
            invitation["resent"] = (invitation["resent"].asLong() ?: 0L) + 1
            store.mailInvitation(invitation, store.user(call.requireSession().userId)!!)
            Reply.noContent()
        }
    }

    /** com.mitanix.baseapp.data.api.PushApi (a device's push token) and the remote log's LogApi (its own service, `log/`). */
    private fun backgroundApi(router: Router, store: Store) {
        router.add("POST", "devices", Access.USER) { call ->
            val token = (call.json["device"] as? Map<*, *>)?.get("token") as? String
            if (token.isNullOrBlank()) throw ApiException(400, 400, "missing_field", "The field device.token is required.")
            // A token belongs to one user: the phone's last one to register it.
            store.devices.values.forEach { it.remove(token) }
            store.devices.getOrPut(call.requireSession().userId) { LinkedHashSet() }.add(token)
            Reply.json(mapOf("device" to mapOf("token" to token)), 201)
        }
        // SendLogsRequestJson: {"data": {"logs": [LogItemJson...]}}; an entry without its fields is refused with the batch.
        router.add("POST", "log/logs") { call ->
            val logs = (call.json["data"] as? Map<*, *>)?.get("logs") as? List<*>
                ?: throw ApiException(400, 400, "missing_field", "The field data.logs is required.")
            val entries = logs.map { entry ->
                (entry as? Map<*, *>)?.takeIf { e -> listOf("user_id", "subcomponent", "timestamp", "level", "message").all { e[it] is String } }
                    ?.let { e -> e.entries.associate { it.key as String to it.value } }
                    ?: throw ApiException(400, 400, "invalid_log", "A log entry lacks its fields.")
            }
            store.logs.addAll(entries)
            entries.forEach { System.err.println("[api-server] log: ${it["level"]} ${it["subcomponent"]} ${it["message"]}") }
            Reply.noContent()
        }
    }

    /**
     * eu.dralania.sharryaccess.data.api.AccessApi, the SALTO side (GetSaltoBinaryKeyResponseJson): the caller's binary
     * key read (binary_key null while none was issued) and a new one issued; only users with virtual card access.
     */
    private fun saltoApi(router: Router, store: Store) {
        fun cardUser(call: Call): Long {
            val userId = call.requireSession().userId
            if (store.user(userId)!!["permissions"].asObject()["app.card.virtual"] != true) {
                throw ApiException(403, 403, "forbidden", "You have no virtual card.")
            }
            return userId
        }
        router.add("GET", "card/salto/binary-key", Access.SDK_USER) { call ->
            Reply.json(mapOf("data" to (store.saltoKeys[cardUser(call)] ?: mapOf("binary_key" to null, "card_number" to null))))
        }
        router.add("POST", "card/salto/binary-key", Access.SDK_USER) { call -> Reply.json(mapOf("data" to store.issueSaltoKey(cardUser(call)))) }
    }

    /**
     * The BIOSTAR holder cloud (app.holder: AuthApi2 through Gson, HttpClient): a holder signs in with the id and
     * password kept with the card (LoginResponse: an empty code on success, else code and message), keeps its FCM
     * token (PUT holder, FcmResponse) and reads its card's access levels (holder/cards/{cardId}, its own card only)
     * or one level (holder/access/levels?id=); those answer `{status, message, record(s)}` and need `Bearer <token>`.
     * The SDK's own cloud (HttpClient, ApiConfig.apiBaseUrl) names its services (v1/urls), tells which floors a holder's
     * card may reach at a reader (v1/permits/holder: `000000` when one of its access levels holds the reader) and takes
     * the SDK's event logs (v1/eventlog, acknowledged by log id); the last two take the holder's token.
     */
    private fun holderApi(router: Router, store: Store) {
        fun holder(call: Call): MutableMap<String, Any?> {
            val token = call.headers["authorization"]?.trim()?.removePrefix("Bearer ")?.trim()
            val (holderId, expires) = store.holderTokens[token] ?: throw ApiException(401, 401, "unauthorized", "Sign in first.")
            if (expires.isBefore(java.time.Instant.now())) throw ApiException(401, 401, "token_expired", "The token has expired.")
            return store.biostarHolders.first { it["holder_id"] == holderId }
        }
        router.add("POST", "holder/login") { call ->
            val holder = store.biostarHolders.firstOrNull { it["holder_id"] == call.string("holderId") }
            if (holder == null || holder["holder_pw"] != call.string("holderPw")) {
                Reply.json(mapOf("code" to "401001", "message" to "Wrong holder id or password"))
            } else {
                Reply.json(mapOf("code" to "", "message" to "", "token" to store.issueHolderToken(holder["holder_id"] as String), "expiresIn" to 3600))
            }
        }
        router.add("PUT", "holder") { call ->
            holder(call)["fcm_token"] = call.requireString("fcmToken")
            Reply.json(mapOf("code" to "", "message" to ""))
        }
        router.add("GET", "holder/cards/{cardId}") { call ->
            val holder = holder(call)
            if (holder["card_id"] != call.param("cardId")) return@add Reply.json(mapOf("status" to 403, "message" to "This is not your card."), 403)
            Reply.json(mapOf("status" to 200, "message" to "success",
                "record" to mapOf("lastModifiedAt" to holder["last_modified_at"], "accessLevels" to Json.copy(holder["access_levels"]))))
        }
        router.add("GET", "holder/access/levels") { call ->
            val level = holder(call)["access_levels"].asObjects().firstOrNull { it["id"] == call.query["id"] }
                ?: throw ApiException(404, 404, "not_found", "No such access level.")
            Reply.json(mapOf("status" to 200, "message" to "success", "records" to listOf(Json.copy(level))))
        }
        router.add("GET", "v1/urls") { call -> Reply.json(store.biostarUrls.mapValues { "http://${call.headers["host"]}/${it.value}" }) }
        router.add("POST", "v1/permits/holder") { call ->
            val holder = holder(call)
            if (holder["card_id"] != call.string("cardId")) return@add Reply.json(mapOf("code" to "403001", "message" to "This is not your card."))
            val levels = holder["access_levels"].asObjects().filter { level -> level["devices"].asObjects().any { it["serial"] == call.string("deviceSerial") } }
            if (levels.isEmpty()) return@add Reply.json(mapOf("code" to "403002", "message" to "No access level holds this reader."))
            Reply.json(mapOf("code" to "000000", "message" to "", "floors" to levels.flatMap { it["floors"] as? List<*> ?: emptyList<Any>() }))
        }
        router.add("POST", "v1/eventlog") { call ->
            val holderId = holder(call)["holder_id"] as String
            // An entry without its log id can't be acknowledged: it is left out.
            val logs = (call.json["logs"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().filter { it["logId"] is String }
            val (duplicated, success) = logs.partition { store.biostarEventLogs.containsKey(holderId to it["logId"]) }
            success.forEach { store.biostarEventLogs[holderId to it["logId"] as String] = it }
            Reply.json(mapOf("success" to success.map { it["logId"] }, "duplicated" to duplicated.map { it["logId"] }, "failed" to emptyList<String>()))
        }
    }

    /**
     * eu.dralania.sharryaccess.data.api.AccessApi (the access SDK, calls unsigned) with a card kept per user, and
     * component_access's AccessApi (the ACS photo). A card is ISSUE_INITIATED when issued, ISSUED once activated,
     * REVOKED when revoked; cancelling an initiated one removes it. The invitation code carries the card's number
     * (`<number>-<4 hex>`), which the HID SDK's stand-in reads as the HID cloud would deliver the key; a BIOSTAR card's
     * is the card's credential.
     */
    private fun accessApi(router: Router, store: Store) {
        fun cardUserId(call: Call): Long {
            val user = store.user(call.requireSession().userId)!!
            if (user["permissions"].asObject()["app.card.virtual"] != true) {
                throw ApiException(403, 403, "forbidden", "You may not hold a virtual card.")
            }
            return user["id"].asLong()!!
        }
        fun ownCard(userId: Long, number: String?): MutableMap<String, Any?> =
            store.accessCards[userId]?.takeIf { number != null && it["card_number"] == number }
                ?: throw ApiException(404, 404, "card_not_found", "No such card.")
        fun generic(success: Boolean) = Reply.json(mapOf("success" to success))
        // GetVirtualCardNumberResponseJson: the user's card, whatever its state; success false with none
        router.add("GET", "card/virtual", Access.SDK_USER) { call ->
            val card = store.accessCards[cardUserId(call)]
            Reply.json(mapOf("success" to (card != null), "virtual_card_number" to card?.get("card_number")))
        }
        // GetIssueVirtualCardResponseJson: a new card (replacing the one the user had, on another phone) and its invitation code
        router.add("POST", "card/virtual/issue", Access.SDK_USER) { call ->
            val userId = cardUserId(call)
            val number = (++store.lastCardNumber).toString()
            store.accessCards[userId] = linkedMapOf("card_number" to number, "state" to "ISSUE_INITIATED",
                "created_at" to java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString())
            // A BIOSTAR card's code is its credential, which the BIOSTAR SDK stores: Base64 of the JSON list of its cards,
            // each card's data (valid for a year, 32-bit, encrypted to the reader) signed over the text a reader checks
            val code = if (store.user(userId)!!["permissions"].asObject()["app.card.virtual.biostar"] == true) {
                val start = java.time.Instant.now().epochSecond
                val data = linkedMapOf<String, Any?>("cardNumber" to number, "startDate" to start, "endDate" to start + 365 * 86_400,
                    "refresh" to 0, "cardNumberBit" to 32, "encType" to "1", "formatCode" to "0")
                val signed = listOf("cardNumber", "startDate", "endDate", "refresh", "cardNumberBit", "encType", "formatCode").joinToString("") { "${data[it]}" }
                // DER, with r and s of 32 bytes at least (their lengths at 3 and after r), the form the card's reader takes.
                data["signature"] = java.util.Base64.getEncoder().encodeToString(generateSequence { java.security.Signature.getInstance("SHA256withECDSA")
                    .apply { initSign(store.cardSigningKey.private); update(signed.toByteArray()) }.sign() }.first { it[3] >= 32 && it[5 + it[3]] >= 32 })
                java.util.Base64.getEncoder().encodeToString(Json.write(listOf(mapOf("cardData" to data))).toByteArray())
            } else {
                "$number-%04X".format(java.security.SecureRandom().nextInt(0x10000))
            }
            Reply.json(mapOf("success" to true, "invitation_code" to code))
        }
        // AccessCardGenericResponseJson: an initiated card becomes ISSUED
        router.add("POST", "card/virtual/activate", Access.SDK_USER) { call ->
            val card = ownCard(cardUserId(call), call.query["card_number"])
            (card["state"] == "ISSUE_INITIATED").also { if (it) card["state"] = "ISSUED" }.let(::generic)
        }
        // AccessCardGenericResponseJson: an initiated card is cancelled (removed); user_id, when given, must be its holder
        router.add("DELETE", "card/virtual", Access.SDK_USER) { call ->
            val userId = cardUserId(call)
            val card = ownCard(userId, call.query["card_number"])
            if (call.query["user_id"]?.let { it != userId.toString() } == true) throw ApiException(403, 403, "forbidden", "This is not your card.")
            (card["state"] == "ISSUE_INITIATED").also { if (it) store.accessCards.remove(userId) }.let(::generic)
        }
        // AccessCardJson of the caller's card by its number; another's or an unknown number is a 404
        router.add("GET", "card/virtual/active", Access.SDK_USER) { call ->
            val userId = cardUserId(call)
            val card = ownCard(userId, call.query["card_number"])
            Reply.json(linkedMapOf("virtual_card_number" to card["card_number"], "is_card_active" to (card["state"] == "ISSUED"),
                "card_state" to card["state"], "user_id" to userId, "created_at" to card["created_at"]))
        }
        // RevokeCardRequestJson -> AccessCardGenericResponseJson: the holder's card is REVOKED for good
        router.add("POST", "card/virtual/revoke/{userId}", Access.SDK_USER) { call ->
            val userId = cardUserId(call)
            if (call.param("userId") != userId.toString()) throw ApiException(403, 403, "forbidden", "This is not your card.")
            ownCard(userId, call.requireString("card_number"))["state"] = "REVOKED"
            generic(true)
        }
        // GetAcsUserPhotoJson: the user's photo in the access control system
        router.add("GET", "access/{userUuid}/image", Access.USER) { call ->
            val user = store.user(call.requireSession().userId)!!
            if (call.param("userUuid") != user["uuid"]) throw ApiException(403, 403, "forbidden", "This is not your photo.")
            val photo = store.acsPhotos[user["uuid"]] ?: throw ApiException(404, 404, "not_found", "No photo in the access system.")
            Reply.json(mapOf("data" to Json.copy(photo)))
        }
    }
}
