/*
 * Passes agency reads to AgenciaRepository: listarAgencias returns every stored agency, and
 * findByCodAg looks one up by its code, leaving an empty Optional for the caller to handle when
 * none matches. It holds no state beyond the repository.
 */
package br.com.gallatix.sipaeweb.manager;

import br.com.gallatix.sipaeweb.domain.model.entity.AgenciaEntity;
import br.com.gallatix.sipaeweb.domain.repository.AgenciaRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AgenciaManager {

    private AgenciaRepository agenciaRepository;

    @Autowired
    public AgenciaManager(AgenciaRepository agenciaRepository) {
        this.agenciaRepository = agenciaRepository;
    }

    public List<AgenciaEntity> listarAgencias() {
        return agenciaRepository.findAll();
    }

    public Optional<AgenciaEntity> findByCodAg(String codAg) {
        return agenciaRepository.findByCodAg(codAg);
    }
}
