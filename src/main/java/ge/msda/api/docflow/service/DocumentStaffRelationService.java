/*
 * Maintains links between documents and staff members. addRelation inserts a relation only when no
 * row with the same document, staff unit, person and client exists, and then mirrors the new row
 * to the search index. The remaining methods are read queries by staff unit, person, client or
 * document id.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.DocumentStaffRelation;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.repository.DocumentStaffRelationRepository;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DocumentStaffRelationService {

	@Autowired
	private DocumentStaffRelationRepository documentStaffRelationRepository;

	@Autowired
	private ESService esService;

	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public void addRelation(Long docId, Long staffId, Long personId, ActionPerformer actionPerformer) {

		// Looking up all four keys first makes the call repeatable: calling it again with the same
		// arguments neither stores a second row nor updates the index again.
		DocumentStaffRelation documentStaffRelation = this.documentStaffRelationRepository
				.findByDocIdAndStaffUnitIdAndPersonIdAndClientId(docId, staffId, personId,
						actionPerformer.getClientId());

		if (documentStaffRelation == null) {
			DocumentStaffRelation toSave = new DocumentStaffRelation();
			toSave.setClientId(actionPerformer.getClientId());
			toSave.setDocId(docId);
			toSave.setPersonId(personId);
			toSave.setStaffUnitId(staffId);
			this.documentStaffRelationRepository.save(toSave);

			// The index update runs after the save and receives the saved entity, together with
			// the document id it belongs to.
			this.esService.updateESDocumentStaffRelation(docId, toSave);
		}
	}

	public List<DocumentStaffRelation> getAllDocumentRelation(Long staffId, Long personId, Long clientId) {
		return this.documentStaffRelationRepository.findByStaffUnitIdAndPersonIdAndClientId(staffId, personId, clientId);
	};

	/**
	 * Unlike the overload above, this one ignores the person id and returns every relation of the
	 * staff unit within the client.
	 */
	public List<DocumentStaffRelation> getAllDocumentRelation(Long staffId, Long clientId) {
		return this.documentStaffRelationRepository.findByStaffUnitIdAndClientId(staffId, clientId);
	};

	/**
	 * Not scoped by client: this returns every staff relation of the document.
	 */
	public List<DocumentStaffRelation> findAllByDocId(Long docId) {
		return this.documentStaffRelationRepository.findAllByDocId(docId);
	}

}
