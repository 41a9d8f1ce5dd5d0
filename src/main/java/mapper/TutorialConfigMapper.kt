package mapper

import app.mapper.Mapper
import com.mitanix.feature_tutorial.data.json.entity.TutorialConfigJson
import com.mitanix.feature_tutorial.domain.entity.TutorialConfig
import com.mitanix.feature_tutorial.domain.entity.TutorialFeature

/**
 * Maps a server tutorial entry to its feature by name (e.g. "tutorial_access" is TUTORIAL_ACCESS);
 * an unknown name gives a null feature and a missing flag counts as disabled.
 */
object TutorialConfigMapper : Mapper<TutorialConfig, TutorialConfigJson> {

    override fun map(json: TutorialConfigJson) = TutorialConfig(
        featureName = TutorialFeature.values().firstOrNull { it.name.equals(json.name, ignoreCase = true) },
        enabled = json.enabled ?: false
    )
}
