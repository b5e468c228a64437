/*
 * Holds a user's transactions as one Spring authority, keyed by transaction name so lookups by
 * name are direct; equality and hash code both come from that map.
 */
package br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.config.userdetails;

import br.com.gallatix.sbs.servlet.components.security.providers.pdsegu2.webservice.TransacaoBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.springframework.security.core.GrantedAuthority;

public class Segu2GrantedAuthority implements GrantedAuthority {

    private static final long serialVersionUID = -847938592213637042L;

    private HashMap<String, TransacaoBean> transacoes;

    public Segu2GrantedAuthority(Collection<TransacaoBean> transacoes) {
        // Rejecting a null or empty collection here means every instance carries at least one map
        // entry.
        if (transacoes == null || transacoes.isEmpty()) {
            throw new IllegalStateException("A lista de permissão de acesso não pode ser nula ou vazia");
        }
        this.transacoes = new HashMap<>();

        for (TransacaoBean transacaoBean : transacoes) {
            // A later bean with the same name replaces the earlier one, so two beans named X leave
            // a single entry.
            this.transacoes.put(transacaoBean.getNome(), transacaoBean);
        }
    }

    @Override
    public String getAuthority() {
        // Returning null marks this as an authority that cannot be written as one string, so
        // access checks must read the transaction map rather than compare authority names.
        return null;
    }

    protected Map<String, TransacaoBean> getTransacoes() {
        return this.transacoes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof Segu2GrantedAuthority) {
            Segu2GrantedAuthority that = (Segu2GrantedAuthority) obj;
            if (this.transacoes == that.transacoes) {
                return true;
            }

            // HashMap equality compares every key and value, so two authorities built from the
            // same named transactions are equal when each pair of TransacaoBean values is equal
            // under TransacaoBean's own equals.
            return Objects.equals(this.transacoes, that.transacoes);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return transacoes.hashCode();
    }

}
