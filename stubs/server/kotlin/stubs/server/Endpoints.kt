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
        canteenApi(router, store)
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
        router.add("GET", "agreements/privacy") { call ->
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
     * com.mitanix.component_canteen.data.api.CanteenApi (GetCanteenListResponseJson, GetCanteenResponseJson,
     * GetCanteenLunchMenuResponseJson; open or closed and the day's menus as the store computes them now) and the
     * lunch-menu photos of PhotoUploadApi (POST files/ with target[Carte]).
     */
    private fun canteenApi(router: Router, store: Store) {
        fun page(all: List<Map<String, Any?>>, offset: Int, limit: Int): Reply {
            if (offset < 0 || limit <= 0) throw ApiException(400, 400, "invalid_paging", "Offset can't be negative and limit must be positive.")
            val page = all.drop(offset).take(limit)
            return Reply.json(linkedMapOf(
                "paging" to linkedMapOf("is_last" to (offset + page.size >= all.size), "total_items" to all.size),
                "canteens" to page,
            ))
        }
        fun canteen(call: Call): Map<String, Any?> = call.param("canteenId").toLongOrNull()?.let { store.canteen(it) }
            ?: throw ApiException(404, 404, "not_found", "No such canteen.")

        router.add("GET", "canteens") { call ->
            page(store.canteens.map { store.canteenJson(it) }, call.query["offset"]?.toIntOrNull() ?: 0, call.queryLong("limit").toInt())
        }
        // In random order; with now_opened=true only the canteens open now.
        router.add("GET", "canteens/random") { call ->
            val nowOpened = call.query["now_opened"] == "true"
            val all = store.canteens.map { store.canteenJson(it) }.filter { !nowOpened || it["is_open"] == true }.shuffled()
            page(all, call.query["offset"]?.toIntOrNull() ?: 0, all.size.coerceAtLeast(1))
        }
        router.add("GET", "canteens/{canteenId}") { call -> Reply.json(mapOf("canteen" to store.canteenJson(canteen(call)))) }
        router.add("GET", "canteens/{canteenId}/lunchmenu") { call ->
            Reply.json(mapOf("lunch_menus" to store.canteenJson(canteen(call))["today_lunch_menus"]))
        }
        // Multipart: target[Carte] = the menu's id, picture = the photo; the photo is kept and joins the menu's files.
        router.add("POST", "files", Access.USER) { call ->
            val boundary = call.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"')
                ?.takeIf { it.isNotEmpty() } ?: throw ApiException(400, 400, "invalid_body", "Send the photo as multipart/form-data.")
            val parts = call.body.split("--$boundary").drop(1).filter { !it.startsWith("--") }.map { part ->
                val (head, content) = part.removePrefix("\r\n").split("\r\n\r\n", limit = 2).let { it[0] to it.getOrElse(1) { "" }.removeSuffix("\r\n") }
                Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) to Triple(head, content, Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1))
            }.toMap()
            val menuId = parts["target[Carte]"]?.second?.trim()?.toLongOrNull()
                ?: throw ApiException(400, 400, "invalid_target", "Only lunch-menu photos (target[Carte]) are taken here.")
            val picture = parts["picture"]?.takeIf { it.third != null && it.second.isNotEmpty() }
                ?: throw ApiException(400, 400, "missing_file", "The photo is missing.")
            val type = Regex("Content-Type: *([^\r\n]+)", RegexOption.IGNORE_CASE).find(picture.first)?.groupValues?.get(1)
            if (type != null && !type.startsWith("image/")) throw ApiException(400, 400, "invalid_file", "Send a picture.")
            Reply.json(mapOf("file" to store.addMenuPhoto(menuId, picture.third!!, type, picture.second)))
        }
    }
}
