/*
 * Adds transaction checks to the current authenticated user. Active transactions are read from the
 * first granted authority, taken to be a Segu2GrantedAuthority, and requested names are matched
 * against them ignoring case.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.config.userdetails;

import br.com.lornelio.base.security.auth.DetailedUserInfo;
import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice.TransacaoBean;
import br.com.gallatix.sbs.servlet.components.security.userdetails.CurrentAuthenticatedUser;

import com.google.common.base.Verify;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.stream.Collectors;

public class Segu2UserDetails extends CurrentAuthenticatedUser {

    private static final long serialVersionUID = 2835253585758491396L;

    public Segu2UserDetails(boolean developer, String authenticationToken, String username, String password, Collection<? extends Segu2GrantedAuthority> authorities, DetailedUserInfo detailedUserInfo, String ip) {
        super(developer, authenticationToken, username, password, authorities, detailedUserInfo, ip);
    }

    public Segu2UserDetails(boolean developer, String authenticationToken, String username, String password,
            boolean enabled, boolean accountNonExpired, boolean credentialsNonExpired,
            boolean accountNonLocked, Collection<? extends Segu2GrantedAuthority> authorities, DetailedUserInfo detailedUserInfo, String ip) {
        super(developer, authenticationToken, username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities, detailedUserInfo, ip);
    }

    @Override
    public Collection<String> getActiveTransactions() {
        // Only the first authority is read. An empty authority collection makes next() throw
        // NoSuchElementException, and a first element of another type throws ClassCastException.
        Segu2GrantedAuthority auth = (Segu2GrantedAuthority) this.getAuthorities().iterator().next();
        // A transaction counts as active only when its mostrar value equals "1": for bean A with
        // "1" and bean B with "0", the result is [A]. The list is rebuilt on every call and
        // returned read-only.
        return Collections.unmodifiableCollection(auth.getTransacoes().values()
                .stream()
                .filter(t -> t != null && "1".equals(t.getMostrar()))
                .map(TransacaoBean::getNome)
                .collect(Collectors.toList()));
    }

    @Override
    public boolean hasActiveTransaction(String... transactions) {
        // A null or zero-length argument fails with Guava's VerifyException instead of returning
        // false.
        Verify.verify(!Objects.isNull(transactions) && transactions.length > 0,
                "Devem ser fornecidas transações para análise de acesso");

        return getActiveTransactions()
                .stream()
                .anyMatch(transacaoUsuario -> {
                    for (String transacaoAcesso : transactions) {
                        // Matching ignores case, so an active "CAD" is matched by a request for
                        // "cad", and one match among the requested names is enough for true.
                        if (transacaoAcesso.equalsIgnoreCase(transacaoUsuario)) {
                            return true;
                        }
                    }
                    return false;
                });
    }

}
