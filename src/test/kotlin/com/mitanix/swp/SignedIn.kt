package com.mitanix.swp

import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import org.koin.core.context.GlobalContext
import stubs.server.ApiServer
import stubs.server.Store
import java.io.File

/**
 * The stand-in server on the seed for a test class; the app's API and access hosts point at it. Each is on the port of
 * the test JVM's first, as the remote logger and the access SDK keep the host they were first given.
 */
fun testServer(): ApiServer = ApiServer(File("stubs/server/seed.json"), System.getProperty("swp.api.host")?.substringAfterLast(':')?.toInt() ?: 0)
    .start().also { server -> listOf("swp.api.host", "swp.access.host").forEach { System.setProperty(it, server.baseUrl.trimEnd('/')) } }

/** The state of a phone on which seed user [userId] (Anna Novak unless told) signed in earlier, with a session of [server]. */
fun signedInState(server: ApiServer, userId: Long = 1): AppState {
    val session = synchronized(server.store) { server.store.issueSession(userId, "aota1185") }
    return AppState(tutorialState = TutorialState.FINISHED, authState = AuthState.SIGNED_IN, signedInUserId = userId,
        apiToken = Token(session.accessToken, session.refreshToken, Store.apiDateTime(session.accessExpires)))
}

/** Saves [signedInState] as the app's state: the app starts signed in. */
fun signIn(server: ApiServer, userId: Long = 1): AppState = signedInState(server, userId).also { GlobalContext.get().get<AppStateRepository>().save(it) }
