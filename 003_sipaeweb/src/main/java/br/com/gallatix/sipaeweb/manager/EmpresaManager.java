/*
 * Forwards company persistence to EmpresaRepository: listing all companies, saving one and
 * returning the saved instance, and finding one by id as an Optional. The field is injected, so
 * only Spring-built instances have it set.
 */
package br.com.gallatix.sipaeweb.manager;

import br.com.gallatix.sipaeweb.domain.model.entity.EmpresaEntity;
import br.com.gallatix.sipaeweb.domain.repository.EmpresaRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EmpresaManager {

    @Autowired
    private EmpresaRepository empresaRepository;

    public List<EmpresaEntity> listarEmpresas() {
        return empresaRepository.findAll();
    }

    public EmpresaEntity salvar(EmpresaEntity empresa) {
        return empresaRepository.save(empresa);
    }

    public Optional<EmpresaEntity> getById(Long id) {
        return empresaRepository.findById(id);
    }
}
