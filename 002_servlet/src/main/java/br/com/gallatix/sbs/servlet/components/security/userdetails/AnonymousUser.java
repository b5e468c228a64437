/*
 * One shared user for unauthenticated access. It has no authorities and is not a developer, and
 * every transaction check answers false or empty.
 */
package br.com.gallatix.sbs.servlet.components.security.userdetails;

import br.com.lornelio.base.security.auth.DetailedUserInfo;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Collections;

/**
 * Usuário anônimo
 */
public final class AnonymousUser extends CurrentAuthenticatedUser {
	private static final long serialVersionUID = -4273822420491623461L;
	public static final AnonymousUser ANONYMOUS_USER = new AnonymousUser();

	private AnonymousUser() {
		// Uses the short parent constructor, so the account counts as enabled and unexpired; now()
		// runs only once, when the singleton is built at class load.
		super(false, "NO_TOKEN", "Anonymous", "1", Collections.emptyList(),
				new DetailedUserInfo(0L, "Anonymous", "Anonymous", "xxxx", "unidade", "codigoFuncao", "email",
						LocalDateTime.now()),
				"XXXXXX");
	}

	@Override
	public Collection<String> getActiveTransactions() {
		return Collections.emptyList();
	}

	@Override
	public boolean hasActiveTransaction(String... transactions) {
		return false;
	}

}
