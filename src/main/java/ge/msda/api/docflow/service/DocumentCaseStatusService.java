/*
 * Records a new status for a case and spreads it to the case's documents. addCaseStatus builds a
 * timestamped status row for the caller's client, writes the same status onto every document of
 * that case, pushes it to the search index through ESService, and saves the status row last.
 * getCaseStatusByCaseId reads the status history back, scoped by the same client id.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.entity.DocumentCaseStatus;
import ge.msda.api.docflow.entity.document.DocumentBase;
import ge.msda.api.docflow.es.service.ESService;
import ge.msda.api.docflow.repository.DocumentCaseStatusRepository;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.response.ResponseObject;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DocumentCaseStatusService {

	@Autowired
	private DocumentCaseStatusRepository documentCaseStatusRepository;

	@Autowired
	private DocumentService documentService;

	@Autowired
	private ESService esService;

	/**
	 * Rows come back in ascending insert date order, so the last element is the most recent status
	 * set by addCaseStatus.
	 */
	public List<DocumentCaseStatus> getCaseStatusByCaseId(Long caseId, ActionPerformer actionPerformer) {
		return this.documentCaseStatusRepository.findByCaseIdAndClientIdOrderByInsertDateAsc(caseId,
				actionPerformer.getClientId());
	}

	@Transactional(rollbackFor = { Exception.class, ResponseObject.class })
	public DocumentCaseStatus addCaseStatus(Long caseId, Integer status, ActionPerformer actionPerformer) {

		DocumentCaseStatus documentCaseStatus = new DocumentCaseStatus();
		// One timestamp is taken before any saves, so the row's insert date does not depend on how
		// long the document updates take.
		Date nowDate = new Date();
		documentCaseStatus.setClientId(actionPerformer.getClientId());
		documentCaseStatus.setCaseId(caseId);
		documentCaseStatus.setStatus(status);
		documentCaseStatus.setInsertDate(nowDate);

		// Each document of the case is updated and saved one at a time inside this transaction. If
		// the case has no documents, the index update and the status row still go ahead.
		List<DocumentBase> documentBaseList = this.documentService.findByCaseIdAndClientId(caseId,
				actionPerformer.getClientId());
		for (DocumentBase documentBase : documentBaseList) {
			documentBase.setCaseStatus(status);
			documentService.save(documentBase);
		}

		this.esService.updateDocumentCaseStatus(caseId, actionPerformer.getClientId(), status);

		return this.documentCaseStatusRepository.save(documentCaseStatus);
	}

}
