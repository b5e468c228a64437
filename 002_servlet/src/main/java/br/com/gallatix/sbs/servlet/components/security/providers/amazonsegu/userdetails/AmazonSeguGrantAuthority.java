/*
 * Carries the full list of a SEGU user's role authorities inside one Spring GrantedAuthority, and
 * AmazonSeguUser reads that list through getRoleAuthorities.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.amazonsegu.userdetails;

import br.com.lornelio.base.security.auth.RoleAuthority;

import java.util.List;

import org.springframework.security.core.GrantedAuthority;

/**
 * Implementação de hierarquia para papéis de acesso do usuário logado.
 *
 * @see AmazonSeguUser
 * @see GrantedAuthority
 */
public class AmazonSeguGrantAuthority implements GrantedAuthority {

    private static final long serialVersionUID = -1888226375106387687L;

    private List<RoleAuthority> roleAuthorities;

    public AmazonSeguGrantAuthority(final List<RoleAuthority> roleAuthorities) {
        this.roleAuthorities = roleAuthorities;
    }

    public List<RoleAuthority> getRoleAuthorities() {
        return roleAuthorities;
    }

    @Override
    public String getAuthority() {
        // Returns null, which under the GrantedAuthority contract marks an authority with no
        // string form, so role checks must go through getRoleAuthorities.
        return null;
    }
}
