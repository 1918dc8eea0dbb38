package ge.msda.api.docflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import ge.msda.api.docflow.entity.DocumentSendInfo;
import ge.msda.api.docflow.repository.DocumentSendInfoRepository;
import ge.msda.api.docflow.scheduler.PostScheduler;
import ge.msda.api.docflow.service.PostService;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.jdbc.Sql;

/**
 * PostScheduler: letters sent by post take their parcel's status from the post service.
 */
@Sql("/data/search.sql")
public class PostSchedulerTest extends DocflowTestBase {

    @Autowired
    private PostScheduler postScheduler;
    @Autowired
    private PostService postService;
    @Autowired
    private DocumentSendInfoRepository documentSendInfoRepository;

    @Test
    public void sentPostLettersTakeTheirParcelStatusAndAreStamped() {
        // The scheduler is run once directly, so the test does not depend on its timing.
        postScheduler.updateDocumentSendInfoStatuses();

        // parcel 7001 is known to the post service: status 3, delivered
        DocumentSendInfo known = documentSendInfoRepository.findOne(5011L);
        assertEquals(Integer.valueOf(3), known.getStatusId());
        // The delivery instant comes from the post service's answer and is compared in epoch
        // milliseconds.
        assertEquals(1796000000000L, known.getDeliveryDate().getTime());
        assertNotNull(known.getPostUpdaterDate());
        // parcel 5012 is unknown: the letter stays sent, but is stamped and not picked again
        DocumentSendInfo unknown = documentSendInfoRepository.findOne(5012L);
        // Status 2 means the letter stays sent, because its parcel is unknown.
        assertEquals(Integer.valueOf(2), unknown.getStatusId());
        assertNotNull(unknown.getPostUpdaterDate());
        // A page of 1000 is large enough that letter 5012 would appear here if the scheduler still
        // picked it.
        assertFalse(postService.getPostLettersForScheduler(1000).getContent().stream()
                .anyMatch(letter -> letter.getId().equals(5012L)));
    }
}
