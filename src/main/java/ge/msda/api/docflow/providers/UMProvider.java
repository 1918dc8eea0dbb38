/*
 * Fetches one user from the user-management service by POSTing to "user/get" and maps the single
 * result to UMUserDTO.
 */
package ge.msda.api.docflow.providers;

import ge.msda.api.docflow.dto.UMUserDTO;
import ge.msda.commons.rest.request.ActionPerformer;
import ge.msda.commons.rest.request.RequestHelper;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Thin client over the user-management service.
 */
@Service
public class UMProvider {

    @Autowired
    private RequestHelper umRequestHelper;

    public UMUserDTO getUser(Long userId, ActionPerformer actionPerformer) {
        // The body keys "data", holding the user id, and "actionPerformer" are the request shape
        // this endpoint is called with.
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", userId);
        params.put("actionPerformer", actionPerformer);
        return umRequestHelper.postForSingleResult("user/get", params, UMUserDTO.class);
    }
}
