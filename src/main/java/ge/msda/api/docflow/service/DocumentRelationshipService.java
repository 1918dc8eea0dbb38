/*
 * Links one document to several others. save turns each related id into a DocumentRelationship row
 * with docId as the source, stores all rows in one repository call within a transaction, and
 * returns the list it built.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.DocumentRelationship;
import ge.msda.api.docflow.repository.DocumentRelationshipRepository;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DocumentRelationshipService {

	@Autowired
	private DocumentRelationshipRepository documentRelationshipRepository;

	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public List<DocumentRelationship> save(List<Long> documentRelations, Long docId) {

		List<DocumentRelationship> documentRelationships = new ArrayList<>();

		// Duplicate ids produce duplicate rows. An empty list saves nothing and returns an empty
		// list. A null list throws NullPointerException.
		for (Long relatedId : documentRelations) {
			DocumentRelationship documentRelationship = new DocumentRelationship();
			documentRelationship.setDocId(docId);
			documentRelationship.setRelatedDocId(relatedId);
			documentRelationships.add(documentRelationship);
		}

		this.documentRelationshipRepository.save(documentRelationships);

		return documentRelationships;
	}

}
