/*
 * Backs the report-sent screen; its done action only calls finishReport on the injected navigator
 * and keeps no state.
 */
package com.mitanix.feature_report.ui.viewmodel

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import org.koin.core.component.inject
import help.HelpNavigator as ReportService

class CreateReportSuccessViewModel : BaseFragmentViewModel() {

    private val service: ReportService by inject()

    fun onDoneClick() = service.finishReport()

}
