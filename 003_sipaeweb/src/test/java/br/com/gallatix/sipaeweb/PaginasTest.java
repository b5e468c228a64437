/*
 * Renders each HTML page of the application through MockMvc in the full context. Each page is
 * checked for a marker that shows its model reached the template. No profile or login is set and
 * the pages still answer 200, so the default profile lets these requests through. Tests that need
 * a company or an employee on screen first save one through the repositories.
 */
package br.com.gallatix.sipaeweb;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import br.com.gallatix.sipaeweb.domain.model.entity.EmpregadoEntity;
import br.com.gallatix.sipaeweb.domain.model.entity.EmpresaEntity;
import br.com.gallatix.sipaeweb.domain.repository.AgenciaRepository;
import br.com.gallatix.sipaeweb.domain.repository.EmpregadoRepository;
import br.com.gallatix.sipaeweb.domain.repository.EmpresaRepository;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Cada página renderizada pelo contexto real da aplicação, com o seu modelo.
 */
@SpringBootTest
@AutoConfigureMockMvc
class PaginasTest {

	@Autowired
	MockMvc mvc;

	@Autowired
	AgenciaRepository agenciaRepository;

	@Autowired
	EmpresaRepository empresaRepository;

	@Autowired
	EmpregadoRepository empregadoRepository;

	/**
	 * Asks for HTML, then requires status 200 and the marker anywhere in the body.
	 */
	private void pagina(String url, String marcador) throws Exception {
		mvc.perform(get(url).accept(MediaType.TEXT_HTML)).andExpect(status().isOk())
				.andExpect(content().string(containsString(marcador)));
	}

	/**
	 * Saves a company with agreement 4321 and file sequence 7; the page tests look for these
	 * values in their markers.
	 */
	private EmpresaEntity empresa() {
		EmpresaEntity empresa = new EmpresaEntity();
		empresa.setNome("EMPRESA DAS PAGINAS");
		empresa.setCnpj("11222333000181");
		empresa.setCodConvenio(4321);
		// Agency 95 must be among the agencies loaded at startup, otherwise get() throws and the
		// test fails.
		empresa.setAgencia(agenciaRepository.findByCodAg("95").get());
		empresa.setContaCorrente("12345");
		empresa.setSeqArquivo(7);
		return empresaRepository.save(empresa);
	}

	@Test
	void inicio() throws Exception {
		pagina("/", "id=\"totalEmpresas\"");
	}

	@Test
	void listaDeConvenios() throws Exception {
		pagina("/convenio/", "id=\"empresas\"");
	}

	@Test
	void formularioDeConvenio() throws Exception {
		// The new-agreement form lists the agencies as "code - name" options, so agency 95 shows
		// with its name.
		pagina("/convenio/novo", ">95 - CARACARAI</option>");
		EmpresaEntity empresa = empresa();
		// The edit form is filled from the saved company, so the 7 set in empresa() must appear as
		// the field value.
		pagina("/convenio/" + empresa.getId(), "id=\"seqArquivo\" value=\"7\"");
	}

	@Test
	void listaDeEmpregados() throws Exception {
		EmpresaEntity empresa = empresa();
		// The empresaId parameter preselects that company, shown as "agreement - name".
		pagina("/empregado/?empresaId=" + empresa.getId(), "selected=\"selected\">4321 - EMPRESA DAS PAGINAS</option>");
	}

	@Test
	void formularioDeEmpregado() throws Exception {
		EmpresaEntity empresa = empresa();
		// The new-employee form offers the saved companies as "agreement - name" options.
		pagina("/empregado/novo", ">4321 - EMPRESA DAS PAGINAS</option>");
		EmpregadoEntity empregado = new EmpregadoEntity();
		empregado.setCpf("52998224725");
		empregado.setNome("FULANO DAS PAGINAS");
		empregado.setAgencia(empresa.getAgencia());
		empregado.setEmpresa(empresa);
		empregado.setContaCorrente("999");
		empregado.setPosto(1);
		empregado.setSalario(1500.0);
		// The employee is saved with the company's own agency; the page is opened by the id that
		// save returns.
		empregado = empregadoRepository.save(empregado);
		pagina("/empregado/" + empregado.getId(), "value=\"FULANO DAS PAGINAS\"");
	}

	@Test
	void importacaoDeEmpregados() throws Exception {
		empresa();
		pagina("/empregado/importar", ">4321 - EMPRESA DAS PAGINAS</option>");
	}

	@Test
	void arquivosCnab() throws Exception {
		empresa();
		pagina("/arquivo/", "<option value=\"4321\">4321 - EMPRESA DAS PAGINAS</option>");
	}

	@Test
	void loginENavegadorNaoSuportado() throws Exception {
		pagina("/login", "name=\"username\"");
		// Both pages answer without a session: the login form must hold the username field.
		pagina("/browserNotSupported", "Navegador não suportado");
	}
}
