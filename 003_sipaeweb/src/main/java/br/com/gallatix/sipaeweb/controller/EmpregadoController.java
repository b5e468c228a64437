/*
 * Web endpoints under empregado for listing, editing, saving, deleting and bulk-importing the
 * employees of a company. The session holds the selected company id and the id of the record
 * opened for editing, and salvar accepts an id only if it matches the one editar stored, so editar
 * must run before an update. An import arrives as a Base64 data URL. arquivoLinhas splits it into
 * lines, and each line is validated, matched to an agency, the company and any existing employee
 * with the same CPF, and then saved. The result of each line is appended to a log that is returned
 * to the page.
 */
package br.com.gallatix.sipaeweb.controller;

import br.com.lornelio.base.exceptions.displayable.WorkflowException;
import br.com.gallatix.sbs.servlet.web.responsehandlers.ActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;
import br.com.gallatix.sipaeweb.domain.model.dto.EmpregadoImportacaoDTO;
import br.com.gallatix.sipaeweb.domain.model.entity.AgenciaEntity;
import br.com.gallatix.sipaeweb.domain.model.entity.EmpregadoEntity;
import br.com.gallatix.sipaeweb.domain.model.entity.EmpresaEntity;
import br.com.gallatix.sipaeweb.domain.repository.EmpresaRepository;
import br.com.gallatix.sipaeweb.manager.AgenciaManager;
import br.com.gallatix.sipaeweb.manager.EmpregadoManager;
import br.com.gallatix.sipaeweb.manager.EmpresaManager;
import br.com.gallatix.sipaeweb.util.ValidaCpfCnpj;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import org.apache.axis.encoding.Base64;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.TransactionSystemException;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping(value = "empregado")
public class EmpregadoController extends BasaAbstractController {

	@Autowired
	EmpregadoManager empregadoManager;

	@Autowired
	EmpresaManager empresaManager;
	
	@Autowired
	AgenciaManager agenciaManager;
	
	@Autowired
	ControllerResponse response;
	
	@Autowired
	EmpresaRepository empresaRepository;
	
	@Autowired
	ResourceLoader resourceLoader;

	

	@GetMapping(value = "/")
	public ActionResponse index(@RequestParam(required = false) Long empresaId) {
		List<EmpresaEntity> empresas = empresaManager.listarEmpresas();
		if(empresaId == null)
			empresaId = (Long) session.getAttribute("empresaId");
		return this.response.viewdata("empresa_id", empresaId).viewdata("empresas", empresas).view("empregado-lista");
		
	}

	@GetMapping(value = "/lista_empregados/{empresaId}")
	public ActionResponse lista_empregados(@PathVariable Long empresaId) {
		if(empresaId == null)
			empresaId = (Long) session.getAttribute("empresaId");
		else
			session.setAttribute("empresaId", empresaId);
		List<EmpregadoEntity> listEmpregado = empregadoManager.listarEmpregadosPorEmpresa(empresaId);
		return this.response.viewdata("empregados", listEmpregado).sendNow();
	}

	@GetMapping(value = "/novo")
	public ActionResponse novo() {
		List<EmpresaEntity> empresas = empresaManager.listarEmpresas();
		
		List<AgenciaEntity> agencias = agenciaManager.listarAgencias();
		
		return response.viewdata("empresas", empresas).viewdata("agencias", agencias)
				.view("empregado-form");

	}

	@GetMapping(value = "/{id}")
	public ActionResponse editar(@PathVariable Long id) {
		Optional<EmpregadoEntity> empregado = empregadoManager.getById(id); 
		if(empregado.isPresent()) {
			// The edited id is stored in the session so that salvar can reject a posted id that
			// was never opened here.
			session.setAttribute("empregadoEdit", empregado.get().getId());
			List<EmpresaEntity> empresas = empresaManager.listarEmpresas();
			
			List<AgenciaEntity> agencias = agenciaManager.listarAgencias();
			
			return response.viewdata("empresas", empresas).viewdata("agencias", agencias)
					.viewdata("empregado", empregado).view("empregado-form");
		}
		
		throw new WorkflowException("Nfoi encontrada o registro selecionado");

	}
	
	@PostMapping(value = "/salvar")
	public ActionResponse salvar(EmpregadoEntity empregado) {
		try {
			if(empregado.getId() != null) {
				Long empregadoId = (Long) session.getAttribute("empregadoEdit"); 
				// A posted id that differs from the stored one, including one posted when no edit
				// was opened, is refused before anything is saved.
				if(!empregado.getId().equals(empregadoId)) {
					return this.response.danger("Acesso inválido à funcionalidade. Recarregue a página").sendNow();
				}
			}
			if(ValidaCpfCnpj.isCPF(empregado.getCpf())) {
				EmpregadoEntity emp = empregadoManager.salvar(empregado);
				return this.response.success("Empregado "+emp.getNome()+" salvo com sucesso").redirectTo("/empregado/");
			}else {
				return this.response.danger("CPF Inválido").sendNow();
			}
			
		}catch (DataIntegrityViolationException dv) {
			// A unique-key clash, such as the same company, employee and account pair, lands here.
			return this.response.danger("RelaEmpresa/Empresado/Conta jexiste! Operacancelada").sendNow();
		} catch (TransactionSystemException  transactionSystemException) {
			// Validation failures raised at commit surface as this exception rather than as
			// DataIntegrityViolationException.
			return this.response.danger("Verifique os dados e tente novamente").sendNow();
		} catch (Exception e) {
			return this.response.danger("Ocorreu um erro interno no sistema").sendNow();
		}
	}
	
	@DeleteMapping(value = "/{id}")
	public ActionResponse excluir(@PathVariable Long id) {
		try {
			empregadoManager.excluir(id);
			return this.response.success("Exclucom sucesso!").sendNow();
		} catch (Exception ex) {
			ex.printStackTrace();
			return this.response.warn(ex.getMessage()).sendNow();
		}
	}
	
	
	@GetMapping(value = "/importar")
	public ActionResponse formImportacao() {

		List<EmpresaEntity> empresas = empresaManager.listarEmpresas();

		return this.response.viewdata("empresas", empresas).view("empregado-importacao");

	}
	
	@PostMapping(value = "/importar")
	public ActionResponse importarUsuariosCsv(EmpregadoImportacaoDTO empregado) {

		String[] linhas = arquivoLinhas(empregado);
		// A decoded file that is empty or holds only the header gives at most one line.
		if (linhas.length <= 1) {
			return this.response.warn("O arquivo parece nconter nenhum registo.").sendNow();
		}

		String header = linhas[0].replace("\r", "");
		String headerEsperado = "CPF;NOME;AGENCIA;CONTA;POSTO;SALARIO";
		// The header must match exactly, apart from letter case; any extra or reordered column
		// rejects the whole file.
		if (!header.equalsIgnoreCase(headerEsperado)) {
			return this.response.warn("O arquivo npossui um cabevpara processamento").sendNow();
		}

		StringBuilder log = new StringBuilder("Log de execu\n");
		log.append("Linha 1: Rdas colunas OK \n");

		IntStream.range(1, linhas.length).forEach(i -> {
			// The limit of -1 keeps trailing empty fields, so "1;A;2;3;;" yields 6 columns and
			// does not drop the empty posto; quotes are stripped from every field.
			String[] colunas = linhas[i].replace("\r", "").replace("\"", "").split(";",-1); 

			// A blank line in the middle of the file splits into one column and is logged here
			// rather than failing.
			if (colunas.length < 6 || colunas[5].isBlank()) {
				log.append("Linha " + (i + 1) + ": Linha sem as 6 colunas ou sem salário\n");
				return;
			}
			
			// Non-digits are stripped first, so an agency written as "0.123-4" is looked up as
			// "01234".
			Optional<AgenciaEntity> agencia = agenciaManager.findByCodAg(colunas[2].replaceAll("\\D+", ""));

			if (!agencia.isPresent()) {
				log.append("Linha " + (i + 1) + ": Agencia nlocalizada " + colunas[2] + "\n");
				return;
			}
			
			// The company comes from the form and is looked up again for every line.
			Optional<EmpresaEntity> empresa = empresaManager.getById(empregado.getEmpresaId());

			if (!empresa.isPresent()) {
				log.append("Linha " + (i + 1) + ": Empresa nlocalizada " + colunas[2] + "\n");
				return;
			}

			// Only the digits are kept, then padded to 11: "123.456.789-0" gives "1234567890",
			// which becomes "01234567890".
			String cpf = StringUtils.leftPad(colunas[0].replaceAll("\\D+", ""), 11, "0"); 
			
			// The employee is matched by company and CPF, so the same CPF in another company
			// creates a separate record, and a repeated line in the file updates the same
			// employee.
			Optional<EmpregadoEntity> empregadoBanco = empregadoManager.getByEmpresaCpf(empregado.getEmpresaId(), cpf);
			EmpregadoEntity empregadoEntity;
			if (empregadoBanco.isPresent()) {
				empregadoEntity = empregadoBanco.get();
				log.append("Linha " + (i + 1) + ": Funcionjexistente. Atualizando os dados \n");
			} else {
				empregadoEntity = new EmpregadoEntity();
			}


			// The CPF is checked after the lookup, so a line for an existing employee with an
			// invalid CPF logs both the update message and the rejection, and nothing is saved.
			if (!ValidaCpfCnpj.isCPF(cpf)) {
				log.append("Linha " + (i + 1) + ":CPF Inv\n");
				return;
			}

			empregadoEntity.setCpf(cpf);
			empregadoEntity.setNome(colunas[1].toUpperCase());
			empregadoEntity.setAgencia(agencia.get());
			empregadoEntity.setEmpresa(empresa.get());
			empregadoEntity.setContaCorrente(colunas[3].replaceAll("\\D+", ""));
			// An empty posto, or one with no digits, is stored as 0 instead of failing parseInt.
			if(!colunas[4].replaceAll("\\D+", "").isEmpty()) {
				empregadoEntity.setPosto(Integer.parseInt(colunas[4].replaceAll("\\D+", "")));
			}else {
				empregadoEntity.setPosto(0);
			}
			
			
			// The salary is read in Brazilian format: "1.234,56" loses its thousands dot to become
			// "1234,56", then "1234.56", which parses as 1234.56.
			empregadoEntity.setSalario(Double.parseDouble(colunas[5].replace(".", "").replace(",", ".")));
			// Each line is saved on its own, so lines before a later failing line stay saved.
			empregadoManager.salvar(empregadoEntity);
			log.append("Linha " + (i + 1) + ": Processado com sucesso!\n");
		});

		log.append("#### FIM DO PROCESSAMENTO ####\n");

		return this.response.viewdata("log", log).sendNow();

	}
	
	
	@GetMapping(value = "/modelo")
	public ResponseEntity<InputStreamResource> downloadModelo() throws IOException {
		
		 InputStreamResource resource = new InputStreamResource(carregaModelo());
	 
	     // The template is served from the classpath under a fixed download name.
	     return ResponseEntity.ok()
	            .header(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename=" + "modelo_importacao_sipae.csv")
	            .body(resource);
		
	 
	}
	
	/**
	 * The text is decoded with the platform default charset. Lines are split after CRLF is turned
	 * into LF, and split drops trailing empty strings, so a final newline does not add an empty
	 * record.
	 */
	public String[] arquivoLinhas(EmpregadoImportacaoDTO empregado) {

		// o arquivo chega como data URL: o conteúdo em Base64 vem após a vírgula
		String[] file = empregado.getArquivo().split(",");
		byte[] decoded = Base64.decode(file[1]);
		String arquivo =  new String(decoded);
		return arquivo.replace("\r\n", "\n").split("\n");
	}
	
	private InputStream carregaModelo() {
		
		return this.getClass().getResourceAsStream("/data/modelo_importacao_sipae.csv");
		 
	}

}
