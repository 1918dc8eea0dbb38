/*
 * Builds and stores the forms of a document action. addDocumentForms resolves the acting employee
 * into a local Person once. Then, for each FormDTO, it turns the signer, the receiver person and
 * the receiver organisations into local ids through PersonService, OrganizationService and
 * DeaService, copies the remaining fields, and saves the whole list in one repository call.
 * getDocumentForm reads the forms back by document id.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.dto.FormDTO;
import ge.msda.api.docflow.entity.DocumentForm;
import ge.msda.api.docflow.entity.Organization;
import ge.msda.api.docflow.entity.Person;
import ge.msda.api.docflow.helper.UnitAction;
import ge.msda.api.docflow.repository.DocumentFormRepository;
import ge.msda.api.docflow.wrappers.DeaOrganisationWrapper;
import ge.msda.commons.apiutils.service.GeneralTools;
import ge.msda.commons.rest.request.ActionPerformer;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FormService {

	@Autowired
	private PersonService personService;

	@Autowired
	private OrganizationService organizationService;

	@Autowired
	private DeaService deaService;

	@Autowired
	private DocumentFormRepository documentFormRepository;

	public List<DocumentForm> addDocumentForms(List<FormDTO> formList, Integer incomingTypeId,
			ActionPerformer actionPerformer, UnitAction unitAction) {

		List<DocumentForm> documentFormList = new ArrayList<DocumentForm>();

		// The employee's fields are copied into a new Person and passed through checkAndSave. The
		// instance it returns supplies the local id and PrId for all four author fields of every
		// form.
		Person author = new Person();
		GeneralTools.mergeObjectsFromTo(unitAction.getEmployee(), author);
		author = personService.checkAndSave(author);

		for (FormDTO form : formList) {
			DocumentForm documentForm = new DocumentForm();

			documentForm.setActionTypeId(unitAction.getActionTypeId());

			// If the action type is non-null and non-zero, the author is the action's unit;
			// otherwise the author is the performer's own unit. For example, action type 3 gives
			// actionUnitId, while 0 or null gives myUnitId.
			if (unitAction.getActionTypeId() != null && !unitAction.getActionTypeId().equals(0)) {
				documentForm.setAuthorStaffId(unitAction.getActionUnitId());
			} else {
				documentForm.setAuthorStaffId(unitAction.getMyUnitId());
			}

			documentForm.setAuthorLocalPersonId(author.getId());
			documentForm.setAuthorActionLocalPersonId(author.getId());
			documentForm.setAuthorPersonId(author.getPrId());
			documentForm.setAuthorActionPersonId(author.getPrId());
			documentForm.setSignerStaffId(form.getSignerStaffId());
			documentForm.setSignerPersonId(form.getSignerPersonId());

			if (form.getSignerPersonId() != null) {
				Person signer = this.personService.getPersonByPrId(form.getSignerPersonId());
				documentForm.setSignerLocalPersonId(signer.getId());
			}

			// Both a supplied receiver organisation and a DEA id set receiverOrganizationLocalId.
			// When both are present, the DEA branch runs later and its id is the one kept.
			if (form.getReceiverOrganization() != null) {
				Organization receiverOrganization = this.organizationService
						.addOrganization(form.getReceiverOrganization());

				documentForm.setReceiverOrganizationLocalId(receiverOrganization.getId());
			}

			// Even if the form carries a receiver staff id, it is copied only when a receiver
			// person id is also given.
			if (form.getReceiverPersonId() != null) {
				Person receiver = this.personService.getPersonByPrId(form.getReceiverPersonId());
				documentForm.setReceiverLocalPersonId(receiver.getId());
				documentForm.setReceiverPersonId(receiver.getPrId());
				documentForm.setReceiverStaffId(form.getReceiverStaffId());
			}

			if (form.getReceiverOrganizationDeaId() != null) {
				documentForm.setReceiverOrganizationDeaId(form.getReceiverOrganizationDeaId());

				// The organisation's name and address are fetched from DeaService, marked as
				// governmental, and passed through addOrganization. Its returned instance gives
				// the local id.
				DeaOrganisationWrapper deaOrg = this.deaService.getOrganisation(form.getReceiverOrganizationDeaId());
				Organization organization = new Organization();
				organization.setOrganizationName(deaOrg.getName());
				organization.setAddress(deaOrg.getAddress());
				organization.setIsGovernment(1);
				organization = this.organizationService.addOrganization(organization);
				documentForm.setReceiverOrganizationLocalId(organization.getId());
			}

			if (form.getReceiverUnidentifiedTypeId() != null) {
				documentForm.setReceiverUnidentifiedTypeId(form.getReceiverUnidentifiedTypeId());
				documentForm.setReceiverUnidentifiedAddress(form.getReceiverUnidentifiedAddress());
				documentForm.setReceiverUnidentifiedName(form.getReceiverUnidentifiedName());
			}

			documentForm.setSendingType(form.getSendingType());
			documentForm.setDeaCorrelationId(form.getDeaCorrelationId());
			// This replaces the action type set from unitAction at the top of the loop, so the
			// form's own value, even null, is what gets saved. The author staff choice above still
			// used unitAction's value.
			documentForm.setActionTypeId(form.getActionTypeId());
			documentForm.setThematic(form.getThematic());
			documentForm.setLetterInformationType(form.getLetterInformationType());
			documentForm.setFileId(form.getFileId());
			documentForm.setClientId(actionPerformer.getClientId());
			documentForm.setIncomingTypeId(incomingTypeId);
			documentForm.setDocId(form.getDocId());

			documentFormList.add(documentForm);

		}

		// All forms are built first and then saved together. An exception while building any form
		// means this save is never reached.
		this.documentFormRepository.save(documentFormList);

		return documentFormList;
	}

	public List<DocumentForm> getDocumentForm(Long docId) {
		return this.documentFormRepository.findByDocId(docId);
	}

}
