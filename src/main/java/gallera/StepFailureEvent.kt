/*
 * Builds a STEP_FAILURE event through PairedOptions whose two keyed values are the list of
 * finished steps and the failed step.
 */
package gallera

/**
 * 记录已完成步骤和失败步骤的事件数据。
 */
internal class StepFailureEvent(
    /**
     * 成功执行的步骤的描述列表。
     */
    finishedSteps: List<String>,

    /**
     * 引致失败的步骤的描述。
     */
    failedStep: String,
) : PairedOptions(
    EventData.Type.STEP_FAILURE,
    StringDecoder.decode("", '\u00a6', '\u0002') to finishedSteps,
    StringDecoder.decodeKeyed("", '\u0004', '.', '\u0001') to failedStep,
) {

    /**
     * identifier is a separate decoded constant that the constructor does not use.
     */
    companion object Defaults {
        @JvmField
        val identifier: String = StringDecoder.decodeKeyed("", '\u0094', '\u0090', '\u0000')
    }
}
