/*
 * Represents the logged-in Amazon SEGU user and answers which transactions they may run. Each
 * constructor hands everything to CurrentAuthenticatedUser and then indexes the role authorities
 * of the first granted authority into a set of keys and a set of key-to-role entries.
 * hasActiveTransaction searches those entries, and getActiveTransactions returns the keys. A
 * developer user gets two empty sets.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.amazonsegu.userdetails;

import br.com.lornelio.base.security.auth.DetailedUserInfo;
import br.com.lornelio.base.security.auth.RoleAuthority;
import br.com.gallatix.sbs.servlet.components.security.userdetails.CurrentAuthenticatedUser;

import com.google.common.base.Verify;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class AmazonSeguUser extends CurrentAuthenticatedUser {

    private static final long serialVersionUID = -3208096437619043633L;

    /**
     * Holds the authority strings of the user's roles and is unmodifiable once built; it is empty
     * for developers.
     */
    private Set<String> authoritiesKeys;

    /**
     * Pairs each authority string with its RoleAuthority so that CRUD checks can reach the role
     * object.
     */
    private HashSet<Map.Entry<String, RoleAuthority>> roleAuthoritiesEntrySet;

    public AmazonSeguUser(
            final boolean developer,
            final String authenticationToken,
            final String username,
            final String password,
            final Collection<? extends AmazonSeguGrantAuthority> authorities,
            final DetailedUserInfo detailedUserInfo,
            final String ip
    ) {
        super(developer, authenticationToken, username, password, authorities, detailedUserInfo, ip);
        postConstructing(developer, authorities);
    }

    public AmazonSeguUser(
            final boolean developer,
            final String authenticationToken,
            final String username,
            final String password,
            final boolean enabled,
            final boolean accountNonExpired,
            final boolean credentialsNonExpired,
            final boolean accountNonLocked,
            final Collection<? extends AmazonSeguGrantAuthority> authorities,
            final DetailedUserInfo detailedUserInfo,
            final String ip
    ) {
        super(developer, authenticationToken, username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities, detailedUserInfo, ip);
        postConstructing(developer, authorities);
    }

    /**
     * Only the first element of authorities is read, so a non-developer needs at least one. Its
     * role authorities must have distinct authority strings, because Collectors.toMap throws
     * IllegalStateException on a duplicate key.
     */
    private void postConstructing(final boolean developer, final Collection<? extends AmazonSeguGrantAuthority> authorities) {
        if (!developer) {
            this.authoritiesKeys = authorities.iterator().next().getRoleAuthorities().stream()
                    .map(RoleAuthority::getAuthority)
                    .collect(Collectors.toSet());
            this.authoritiesKeys = Collections.unmodifiableSet(this.authoritiesKeys);
            this.roleAuthoritiesEntrySet = new HashSet<>(authorities.iterator().next().getRoleAuthorities().stream()
                    .collect(Collectors.toMap(RoleAuthority::getAuthority, Function.identity())).entrySet());
        }
        else {
            this.authoritiesKeys = Collections.emptySet();
            this.roleAuthoritiesEntrySet = new HashSet<>(Collections.emptySet());
        }
    }

    @Override
    public boolean hasActiveTransaction(final String... authorities) {
        // Rejects a null or empty argument with Guava's VerifyException before any lookup takes
        // place.
        Verify.verify(!Objects.isNull(authorities) && authorities.length > 0,
                "Devem ser fornecidas transações para análise de acesso");

        // Each argument has the form KEY or KEY|OP, and the key is compared ignoring case. A bare
        // key grants on a match; otherwise the role's checkCrud decides on OP. For example,
        // cad_cliente|R against the entry CAD_CLIENTE calls checkCrud("R"). The first argument
        // whose key matches decides for that entry.
        return roleAuthoritiesEntrySet.stream()
                .anyMatch(authority -> {
                    for (String unparsedAuthority : authorities) {
                        if (authorities != null) {
                            String[] parsedAuth = unparsedAuthority.split("\\|");
                            if (parsedAuth.length > 0 && authority.getKey().equalsIgnoreCase(parsedAuth[0])) {
                                return parsedAuth.length == 1 || authority.getValue().checkCrud(parsedAuth[1]);
                            }
                        }
                    }
                    return false;
                });
    }

    @Override
    public Collection<String> getActiveTransactions() {
        return authoritiesKeys;
    }
}
