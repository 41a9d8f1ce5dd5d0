/*
 * Fetches contacts from AboutApi and maps each ContactJson to a Contact, dropping entries the
 * mapper turns into null.
 */
package com.mitanix.evmedex.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.callApi
import com.mitanix.evmedex.data.api.AboutApi
import com.mitanix.evmedex.data.json.entity.ContactJson
import com.mitanix.evmedex.domain.entity.Contact
import evmedex.mapper.ContactMapper
import org.koin.core.component.inject

class ContactsRepository :
    BaseFetchMemoryListRepository<Contact, ContactJson>(ContactMapper) {

    private val api by inject<AboutApi>()

    override fun fetchEntities(): List<Contact>? {
        var entities: List<Contact>? = null
        api.getContacts().callApi { response ->
            entities = response.contacts?.mapNotNull { json ->
                mapToEntity(json)
            } ?: emptyList()
        }
        return entities
    }
}
