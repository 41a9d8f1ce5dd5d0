package navigation

/**
 * Navigation of the survey screens.
 */
interface SurveyNavigator {
    fun startSurvey(surveyItemId: Long, completed: Boolean)
    fun openSurveyFinished()
    fun closeSurvey()
}
