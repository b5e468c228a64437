/*
 * Passes employee operations straight to EmpregadoRepository without checks of its own: listing
 * all or by company id, saving, fetching by id or by company and CPF, and deleting by id. Lookups
 * return an Optional, leaving a missing employee for the caller.
 */
package br.com.gallatix.sipaeweb.manager;

import br.com.gallatix.sipaeweb.domain.model.entity.EmpregadoEntity;
import br.com.gallatix.sipaeweb.domain.repository.EmpregadoRepository;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EmpregadoManager {

    /**
     * Injected into the field, so an instance built with new outside Spring has it unset.
     */
    @Autowired
    private EmpregadoRepository repository;

    public List<EmpregadoEntity> listarEmpregados() {
        return repository.findAll();
    }

    public List<EmpregadoEntity> listarEmpregadosPorEmpresa(Long empresaId) {
        return repository.getEmpregadoByEmpresa(empresaId);
    }

    /**
     * Returns the instance save hands back, which carries any generated id.
     */
    public EmpregadoEntity salvar(EmpregadoEntity empregadoEntity) {
        return repository.save(empregadoEntity);
    }

    public Optional<EmpregadoEntity> getById(Long id) {
        return repository.findById(id);
    }

    public Optional<EmpregadoEntity> getByEmpresaCpf(Long empresaId, String cpf) {
        return repository.getEmpregadoEmpresa(empresaId, cpf);
    }

    public void excluir(Long empregadoId) {
        repository.deleteById(empregadoId);
    }
}
