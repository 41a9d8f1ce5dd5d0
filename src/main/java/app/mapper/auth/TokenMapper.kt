package app.mapper.auth

import app.mapper.Mapper
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.feature_auth.data.json.response.ResponseChallengeCodeResponseJson

object TokenMapper : Mapper<Token, ResponseChallengeCodeResponseJson> {
    /**
     * Copies the challenge-code response tokens and expires unchanged into a Token.
     */
    override fun convert(json: ResponseChallengeCodeResponseJson) = Token(
        access_token = json.access_token,
        refresh_token = json.refresh_token,
        expires = json.expires
    )
}
