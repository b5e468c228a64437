/*
 * Wraps a service response with its status, message, payload, payload size and validation
 * messages. The constructors that take arguments all end in the five-argument one. It copies the
 * validation messages, counts the payload when no length is given, and turns an OK-range status
 * into OK_NO_DATA when that count is zero. getMessage falls back to the status default text, and
 * equality ignores validation messages and additional information.
 */
package br.com.lornelio.base.components.rest.legacy;

import br.com.lornelio.base.utils.WordUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

@Deprecated
public class RestTransferObject {

	private RestResponseStatus							status;
	private String										message;
	private List<RestResponseValidationMessage>			validationMessages;
	private Integer										dataLength;
	private String										additionalInformation;
	private Object 										data;

	/**
	 * Leaves every field null; getValidationMessages then returns an empty list and getMessage
	 * returns null.
	 */
	public RestTransferObject() {
	}

	public RestTransferObject (
			RestResponseStatus status, 
			Integer dataLength, 
			String message, 
			Object data, 
			List<RestResponseValidationMessage> validationMessages) {
		// Copies the caller's list, so later changes to it do not reach this object; null gives an
		// empty list.
		this.validationMessages = new ArrayList<>();
		if (validationMessages != null) {
			this.validationMessages.addAll(validationMessages);
		}
		this.message = message;
		this.data = data;
		// A given length is kept as is, even if it differs from the payload's real size.
		this.dataLength = dataLength != null ? dataLength : checkDataLength(data);
		// Must run after dataLength is set because checkStatus reads it; status must not be null,
		// since checkStatus calls a method on it.
		this.status = checkStatus(status, this.dataLength);
	}

	public RestTransferObject (RestResponseStatus status, String message, Object data, List<RestResponseValidationMessage> validationMessages) {
		this(status, null, message, data, validationMessages);
	}
	
	public RestTransferObject(final RestResponseStatus status, final Integer dataLength, final String message,
			final Object data) {
		this(status, dataLength, message, data, null);
	}

	/**
	 * Obtém detalhes adicionais
	 * 
	 * @return informações adicionais
	 */
	public String getAdditionalInformation() {
		return this.additionalInformation;
	}

	/**
	 * **Prenche o objeto com informações adicionais
	 * 
	 * @param additionalInformation
	 *            informações adicionais
	 */
	public void setAdditionalInformation(String additionalInformation) {
		this.additionalInformation = additionalInformation;
	}

	/**
	 * Calcula o tamanho da informação
	 * 
	 * @param data
	 *            informação
	 * @return tamanho da informação
	 */
	private static Integer checkDataLength(final Object data) {
		if (data == null) {
			return 0;
		}
		
		Object dataToCheck = data;
		// Unwraps one Optional level; an empty Optional counts as no data.
		if (data instanceof Optional) {
			Optional<?> opt = (Optional<?>) data;
			if (opt.isPresent()) {
				dataToCheck = opt.get();
			} else {
				return 0;
			}
		}
		
		// For example, a three-element array gives 3, a map with two entries gives 2, an Optional
		// holding a four-element list gives 4 and a single String gives 1.
		if (dataToCheck.getClass().isArray()) {
			return Array.getLength(dataToCheck);
		} else if (dataToCheck instanceof Map) {
			return ((Map<?,?>)dataToCheck).size();
		} else if (dataToCheck instanceof Collection) {
			return ((Collection<?>)dataToCheck).size();
		} else {
			return 1;
		}
	}


	/**
	 * Troca um status "OK" por OK_NO_DATA quando não há informação
	 * 
	 * @param status
	 * @param dataLength
	 * @return status da resposta
	 */
	private static RestResponseStatus checkStatus(RestResponseStatus status, Integer dataLength) {
		// isResponseOk covers codes up to 20, so only OK and OK_NO_DATA change here; error
		// statuses stay as given even with zero data.
		if (status.isResponseOk() && dataLength.compareTo(0) == 0) {
			status = RestResponseStatus.OK_NO_DATA;
		}
		return status;
	}
	

	/**
	 * @return the status
	 */
	public RestResponseStatus getStatus() {
		return this.status;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		// Returns the stored message when WordUtils.containsText accepts it or there is no status;
		// otherwise the status default text.
		return WordUtils.containsText(this.message) || this.status == null ? this.message : this.status.getDefaultMessage();
	}

	/**
	 * @return the dataLength
	 */
	public Integer getDataLength() {
		return this.dataLength;
	}

	/**
	 * @return the data
	 */
	public Object getData() {
		return this.data;
	}

	/**
	 * Needed because the no-argument constructor leaves the list null.
	 */
	private void initializeValidationMessageList() {
		if (validationMessages == null) {
			validationMessages = new ArrayList<>();
		}
	}

	public RestTransferObject addValidationMessage(String message) {
		initializeValidationMessageList();
		this.validationMessages.add(new RestResponseValidationMessage("-1", message));
		return this;
	}

	public List<RestResponseValidationMessage> getValidationMessages() {
		// Read-only view; additions go through addValidationMessage.
		return (this.validationMessages == null) ? Collections.emptyList()
				: Collections.unmodifiableList(this.validationMessages);
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(Object data) {
		this.data = data;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints the stored message, not the default text getMessage may return.
		return "RestTransferObject [status=" + this.status + ", message=" + this.message + ", dataLength="
				+ this.dataLength + ", data=" + this.data + "]";
	}

	@Override
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof RestTransferObject)) {
			return false;
		}
		final RestTransferObject castOther = (RestTransferObject) other;
		// Compares through getMessage, so for the same status a null message equals one set to
		// that status's default text.
		return Objects.equals(this.getStatus(), castOther.getStatus())
				&& Objects.equals(this.getMessage(), castOther.getMessage())
				&& Objects.equals(this.getDataLength(), castOther.getDataLength())
				&& Objects.equals(this.getData(), castOther.getData());
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.getStatus(), this.getMessage(), this.getDataLength(), this.getData());
	}

}
