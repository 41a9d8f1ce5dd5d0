package com.mitanix.feature_report.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpFragment
import com.mitanix.feature_report.ui.viewmodel.CreateReportSuccessViewModel
import resources.LayoutIds
import databinding.CreateReportSuccessBinding

class CreateReportSuccessFragment : BaseSwpFragment<CreateReportSuccessBinding, CreateReportSuccessViewModel>(
    CreateReportSuccessViewModel::class, LayoutIds.fragmentCreateReportSuccess
) {
    /**
     * Returned as a fixed string on every read, so the screen is always reported under the same
     * name.
     */
    override val screenName: String
        get() = "Report_ReportSent"
}
