/*
 * Holds a list of company details in LiveData that starts empty; updates go through postValue, so
 * they can come from any thread.
 */
package com.mitanix.feature_auth.data.repository

import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.domain.entity.CompanyDetail
import org.koin.core.component.KoinComponent

class CompanyDetailStore() : KoinComponent {

    val companyDetails = MutableLiveData<List<CompanyDetail>>(arrayListOf())

    fun updateCompanyDetails(newList: List<CompanyDetail>) {
        companyDetails.postValue(newList)
    }

}
