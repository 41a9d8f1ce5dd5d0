/*
 * Builds a Token from a challenge-code response, copying the access token, refresh token and
 * expires value unchanged from the snake_case JSON fields.
 */
package app.mapper.auth

import app.mapper.Mapper
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.feature_auth.data.json.response.ResponseChallengeCodeResponseJson

object TokenMapper : Mapper<Token, ResponseChallengeCodeResponseJson> {
    override fun map(json: ResponseChallengeCodeResponseJson) = Token(
        accessToken = json.access_token,
        refreshToken = json.refresh_token,
        expires = json.expires
    )
}
