/*
 * CRUD endpoints under convenio for companies. Listing, lookup and saving go through
 * EmpresaManager, while agency lists and deletion go straight to the repositories. Saving requires
 * a valid CNPJ and sets the file sequence counter to 0 when none was posted. Validation and
 * integrity failures on save redirect to the new-company form with a danger message.
 */
package br.com.gallatix.sipaeweb.controller;

import br.com.lornelio.base.exceptions.displayable.WorkflowException;
import br.com.gallatix.sbs.servlet.web.responsehandlers.ActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;
import br.com.gallatix.sipaeweb.domain.model.entity.AgenciaEntity;
import br.com.gallatix.sipaeweb.domain.model.entity.EmpresaEntity;
import br.com.gallatix.sipaeweb.domain.repository.AgenciaRepository;
import br.com.gallatix.sipaeweb.domain.repository.EmpresaRepository;
import br.com.gallatix.sipaeweb.manager.EmpresaManager;
import br.com.gallatix.sipaeweb.util.ValidaCpfCnpj;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value = "convenio")
public class EmpresaController extends BasaAbstractController {

	@Autowired
	EmpresaManager empresaManager;
	
	@Autowired
	EmpresaRepository empresaRepository;
	
	@Autowired
	AgenciaRepository agenciaRepository;
	
	@Autowired
	ControllerResponse response;

	@GetMapping(value = "/")
	public ActionResponse index() {
		// The view loads its table separately through lista_empresas.
		return response.view("empresa-lista");
		
	}
	
	@GetMapping(value = "/lista_empresas")
	public ActionResponse listaEmpresas() {
		List<EmpresaEntity> listEmpresas = empresaManager.listarEmpresas();
		return this.response.viewdata("empresas", listEmpresas).sendNow();
	}
	
	@GetMapping(value = "/novo")
	public ActionResponse novo() {
		// All agencies are loaded for the form's selection list.
		List<AgenciaEntity> agencias = agenciaRepository.findAll(); 
		return response.viewdata("agencias", agencias).view("empresa-form");
		
	}
	
	
	@GetMapping(value = "/{id}")
	public ActionResponse editar(@PathVariable Long id) {
		Optional<EmpresaEntity> empresa = empresaManager.getById(id); 
		if(empresa.isPresent()) {
			List<AgenciaEntity> agencias = agenciaRepository.findAll();
			
			return response.viewdata("agencias", agencias)
					.viewdata("empresa", empresa).view("empresa-form");
		}
		// An unknown id ends the request with a WorkflowException instead of a view.
		throw new WorkflowException("Nfoi encontrada a empresa solicitada");
		
	}
	
	
	@PostMapping(value = "/salvar")
	public ActionResponse salvar(EmpresaEntity empresa) { 
		try {
			if(ValidaCpfCnpj.isCNPJ(empresa.getCnpj())) {
				// A company saved without a sequence starts at 0; a value posted by the form is
				// kept.
				if(empresa.getSeqArquivo() == null) {
					empresa.setSeqArquivo(0);
				}
				EmpresaEntity emp = empresaManager.salvar(empresa);
				return this.response.success("Empresa "+emp.getNome()+" salva com sucesso").redirectTo("/convenio/");
			}else {
				return this.response.danger("CNPJ Inválido").redirectTo("/convenio/novo/");
			}
		}catch (DataIntegrityViolationException dv) {
			// The exception's own message is shown to the user, and the redirect goes to the
			// new-company form even when an existing company was being edited.
			return this.response.danger(dv.getMessage()).redirectTo("/convenio/novo/");
		}
	}
	
	
	
	
	@DeleteMapping(value = "/{id}")
	public ActionResponse excluir(@PathVariable Long id) {
		try {

			// The company row is deleted directly; a row still referenced by other records makes
			// the database refuse and raise DataIntegrityViolationException.
			empresaRepository.deleteById(id);
			return this.response.success("Exclucom sucesso!").sendNow();
		} catch (DataIntegrityViolationException ex) {
			ex.printStackTrace();
			return this.response.warn("Violade integridade de dados. Vocprovavelmente tentou excluir um registro em uso por outras entidades do sistema. A operafoi cancelada.").sendNow();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any other failure is reported with its raw exception message.
			return this.response.warn(ex.getMessage()).sendNow();
		}
		
	}
}
