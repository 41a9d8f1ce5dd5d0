/*
 * Loads the document list through AboutApi and maps each JSON entry to a Document with the mapper
 * handed to the base list repository.
 */
package com.mitanix.evmedex.data.repository

import com.mitanix.base.data.repository.BaseFetchMemoryListRepository
import com.mitanix.baseapp.data.extension.handleSuccess
import com.mitanix.evmedex.data.api.AboutApi
import com.mitanix.evmedex.data.json.entity.DocumentJson
import com.mitanix.evmedex.domain.entity.Document
import evmedex.mapper.DocumentMapper
import org.koin.core.component.inject

class DocumentsRepository : BaseFetchMemoryListRepository<Document, DocumentJson>(DocumentMapper) {

    private val aboutApi: AboutApi by inject()

    override fun fetchEntities(): List<Document>? {
        // Stays null unless the success block runs, so a failed call returns null, while a
        // response without documents gives an empty list.
        var list: List<Document>? = null
        aboutApi.getDocuments().handleSuccess { response ->
            list = response.documents?.mapNotNull { document -> mapToEntity(document) }.orEmpty()
        }
        return list
    }
}
