/*
 * Stores chancellery comments on documents. The document, text and prId come from the request; the
 * acting user, the client and the insert time are stamped by this service.
 */
package ge.msda.api.docflow.service;

import ge.msda.api.docflow.dto.ChancelleryCommentDTO;
import ge.msda.api.docflow.entity.ChancelleryComment;
import ge.msda.api.docflow.repository.ChancelleryCommentRepository;
import ge.msda.commons.rest.request.ActionPerformer;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChancelleryCommentService {

    @Autowired
    private ChancelleryCommentRepository chancelleryCommentRepository;

    /**
     * Stores the comment with the performer's client and user and the current time.
     */
    public ChancelleryComment addComment(ChancelleryCommentDTO chancelleryCommentDTO, ActionPerformer actionPerformer) {
        ChancelleryComment chancelleryComment = new ChancelleryComment();
        chancelleryComment.setDocId(chancelleryCommentDTO.getDocId());
        chancelleryComment.setComment(chancelleryCommentDTO.getComment());
        chancelleryComment.setPrId(chancelleryCommentDTO.getPrId());
        // User and client are taken from the performer, not the DTO, so the request body does not
        // decide who is recorded.
        chancelleryComment.setUserId(actionPerformer.getUserId());
        chancelleryComment.setClientId(actionPerformer.getClientId());
        // The insert time is read from the server clock when the method runs.
        chancelleryComment.setInsertDate(new Date());
        return chancelleryCommentRepository.save(chancelleryComment);
    }
}
