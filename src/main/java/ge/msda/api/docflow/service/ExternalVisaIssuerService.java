/*
 * Registers a Spring service bean that declares no fields or methods.
 */
package ge.msda.api.docflow.service;

import org.springframework.stereotype.Service;

@Service
public class ExternalVisaIssuerService {
}
