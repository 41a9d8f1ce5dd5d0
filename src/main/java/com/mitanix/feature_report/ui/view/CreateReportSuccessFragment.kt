/*
 * Hosts the screen shown after a report is sent, binding its success layout to
 * CreateReportSuccessViewModel through the base fragment.
 */
package com.mitanix.feature_report.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import eu.dralania.swp.aota1185.R.layout as LayoutIds
import databinding.CreateReportSuccessBinding

class CreateReportSuccessFragment : BaseSwpFragment<CreateReportSuccessBinding, CreateReportSuccessViewModel>(
    CreateReportSuccessViewModel::class, LayoutIds.fragment_create_report_success
) {
    /**
     * Fixed screen name given to the base fragment.
     */
    override val screenName: String
        get() = "Report_ReportSent"
}
