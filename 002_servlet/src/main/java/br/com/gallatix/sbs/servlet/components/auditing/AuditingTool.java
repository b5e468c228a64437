/*
 * Writes structured audit entries to a dedicated logger tagged with a shared marker. An around
 * advice logs the class, the method and the annotation text whenever a public method carrying the
 * annotation runs, and the two public audit methods let other code log a message with custom data.
 * Both paths attach the JSON request body stored as a request attribute, and both nest everything
 * under an "auditing" key in a map-entries marker.
 */
package br.com.gallatix.sbs.servlet.components.auditing;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.logstash.logback.marker.LogstashBasicMarker;
import net.logstash.logback.marker.MapEntriesAppendingMarker;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class AuditingTool {

	private static final Logger AUDIT_LOGGER = LoggerFactory.getLogger("framework.auditing.logger");
	private static final Marker AUDIT_MARKER = new LogstashBasicMarker("AUDIT_MARKER");

	@Autowired private HttpServletRequest request;
	@Autowired private ObjectMapper objectMapper;

	@Pointcut("execution(public * *(..))")
	protected void anyPublicMethod() {
	}

	/**
	 * The matched annotation is bound to the parameter so its text is available. The entry is
	 * logged before the target runs, so it is written even when the method later throws.
	 */
	@Around("@annotation(audit) && anyPublicMethod()")
	protected Object logAuditingData(ProceedingJoinPoint pjp, Audit audit) throws Throwable {
		internalAudit(pjp.getSignature().getDeclaringTypeName(), pjp.getSignature().getName(), audit.value());
		return pjp.proceed();
	}

	private final void internalAudit(String controller, String method, String detail) throws JsonProcessingException {
		ObjectNode auditRoot = objectMapper.createObjectNode();
		// getAttribute returns null when nothing was stored under this name, so there is then no
		// body to record.
		JsonNode jsonNode = (JsonNode) request.getAttribute("JSON_REQUEST_BODY$");

		auditRoot.put("class", controller);
		auditRoot.put("method", method);
		auditRoot.put("details", detail);
		auditRoot.putPOJO("requestParameters", jsonNode);

		Map<String, Object> auditDataMap = new LinkedHashMap<String, Object>();
		auditDataMap.put("auditing", auditRoot);

		MapEntriesAppendingMarker dataMarker = new MapEntriesAppendingMarker(auditDataMap);
		dataMarker.add(AUDIT_MARKER);

		// The message is empty because all the content travels in the marker's map entries.
		AUDIT_LOGGER.info(dataMarker, "");
	}

	public final void audit(String message) {
		audit(message, null);
	}

	public final void audit(String message, Map<String, Object> objects) {
		ObjectNode auditRoot = objectMapper.createObjectNode();
		JsonNode jsonNode = (JsonNode) request.getAttribute("JSON_REQUEST_BODY$");

		// A null map is replaced by an empty one, so custom_data is always an object, for example
		// {} for audit("x").
		auditRoot.putPOJO("custom_data", objectMapper.valueToTree(objects != null ? objects : Collections.emptyMap()));
		auditRoot.putPOJO("request_parameters", jsonNode);

		Map<String, Object> auditDataMap = new LinkedHashMap<String, Object>();
		auditDataMap.put("auditing", auditRoot);

		MapEntriesAppendingMarker dataMarker = new MapEntriesAppendingMarker(auditDataMap);
		dataMarker.add(AUDIT_MARKER);

		AUDIT_LOGGER.info(dataMarker, message);

	}

}
