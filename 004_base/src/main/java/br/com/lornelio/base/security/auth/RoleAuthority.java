/*
 * Permission tied to an authority name. It holds four create/read/update/delete flags, which are
 * mirrored as a four-character crud code of '0' and '1', or as NOT_CRUD when the object is built
 * from a name alone. checkCrud compares a requested code with the flags and grants access when any
 * requested operation is also held. In the Rest view, Jackson writes the authority, the crud code
 * and the legacy information, and on input the private setter rebuilds the flags from the code.
 */
package br.com.lornelio.base.security.auth;

import br.com.lornelio.base.tools.rest.Views;
import br.com.lornelio.base.utils.WordUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;

import java.io.Serializable;

public class RoleAuthority implements Serializable {

	private static final long serialVersionUID = 267536927746675241L;

	private static final String NO_CRUD_INFO_CODE = "NOT_CRUD";

	@JsonView(Views.Rest.class)
	private String authority;

	private boolean create;
	private boolean read;
	private boolean update;
	private boolean delete;

	@JsonView(Views.Rest.class)
	private String crudCode;

	@JsonProperty("legacy")
	@JsonView(Views.Rest.class)
	private LegacyInformation legacyInformation;

	protected RoleAuthority() {
	}

	public RoleAuthority(String authority) {
		this.authority = authority;
		// Constructors that take only a name mark the role as having no CRUD data, and all four
		// flags stay false.
		this.crudCode = NO_CRUD_INFO_CODE;
	}

	public RoleAuthority(String authority, LegacyInformation legacyInformation) {
		this(authority);
		this.legacyInformation = legacyInformation;
	}

	public RoleAuthority(String authority, boolean create, boolean read, boolean update, boolean delete) {
		this(authority);
		this.create = create;
		this.read = read;
		this.update = update;
		this.delete = delete;
		// The flags go in the order create, read, update, delete, e.g. (true, false, true, false)
		// gives "1010".
		this.crudCode = new StringBuilder().append(boolean2Int(create)).append(boolean2Int(read))
				.append(boolean2Int(update)).append(boolean2Int(delete)).toString();
	}

	/**
	 * Jackson calls this when reading crudCode. Any character other than '1' clears its flag, so
	 * NOT_CRUD clears all four. A code shorter than four characters throws
	 * StringIndexOutOfBoundsException.
	 */
	@JsonProperty
	private void setCrudCode(String crudCode) {
		String trueValue = "1";
		this.create = trueValue.equals(String.valueOf(crudCode.charAt(0)));
		this.read = trueValue.equals(String.valueOf(crudCode.charAt(1)));
		this.update = trueValue.equals(String.valueOf(crudCode.charAt(2)));
		this.delete = trueValue.equals(String.valueOf(crudCode.charAt(3)));
		this.crudCode = crudCode;
	}

	private int boolean2Int(boolean bool) {
		return bool ? 1 : 0;
	}

	private boolean char2boolean(char number) {
		return number == '1';
	}

	public boolean checkCrud(String crudCode) {
		// Accepts only NOT_CRUD or a four-character string; null, text rejected by containsText
		// and other lengths throw IllegalArgumentException.
		if (!WordUtils.containsText(crudCode) || !(crudCode.equals(NO_CRUD_INFO_CODE) || crudCode.length() == 4)) {
			throw new IllegalArgumentException("Invalid crud code: " + crudCode);
		}
		// A request with no '1' at all, NOT_CRUD included, is refused at once.
		boolean hasPermission = char2boolean(crudCode.charAt(0)) || char2boolean(crudCode.charAt(1))
				|| char2boolean(crudCode.charAt(2)) || char2boolean(crudCode.charAt(3));
		if (hasPermission) {
			boolean createVerified = create && char2boolean(crudCode.charAt(0));
			boolean readVerified = read && char2boolean(crudCode.charAt(1));
			boolean updateVerified = update && char2boolean(crudCode.charAt(2));
			boolean deleteVerified = delete && char2boolean(crudCode.charAt(3));
			// One overlap is enough: with flags 1010, the request 0011 matches on update and
			// returns true, while 0101 returns false.
			return createVerified || readVerified || updateVerified || deleteVerified;
		} else {
			return false;
		}
	}

	public String getAuthority() {
		return authority;
	}

	public boolean isCreate() {
		return create;
	}

	public boolean isRead() {
		return read;
	}

	public boolean isUpdate() {
		return update;
	}

	public boolean isDelete() {
		return delete;
	}

	public LegacyInformation getLegacyInformation() {
		return legacyInformation;
	}

	@Override
	public String toString() {
		return "RoleAuthority [authority=" + authority + ", crudCode=" + crudCode + ", legacyInformation="
				+ legacyInformation + "]";
	}
}
