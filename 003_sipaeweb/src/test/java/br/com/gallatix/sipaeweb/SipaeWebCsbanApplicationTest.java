/*
 * Drives the application's work through the same URLs the pages call, against the full context.
 * Each test seeds its own company under its own agreement code through the repositories. It then
 * posts JSON, or a form parameter holding JSON, and checks the view message's type and text or the
 * viewdata fields. Afterwards the test reads the stored rows back. The tests run without test
 * transactions and share one database, so each picks a distinct agreement and compares totals with
 * live counts, not fixed numbers.
 */
package br.com.gallatix.sipaeweb;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import br.com.gallatix.sipaeweb.domain.model.dto.GerarArquivoDTO;
import br.com.gallatix.sipaeweb.domain.model.entity.ArquivoEntity;
import br.com.gallatix.sipaeweb.domain.model.entity.EmpregadoEntity;
import br.com.gallatix.sipaeweb.domain.model.entity.EmpresaEntity;
import br.com.gallatix.sipaeweb.domain.repository.AgenciaRepository;
import br.com.gallatix.sipaeweb.domain.repository.ArquivoRepository;
import br.com.gallatix.sipaeweb.domain.repository.EmpregadoRepository;
import br.com.gallatix.sipaeweb.domain.repository.EmpresaRepository;
import br.com.gallatix.sipaeweb.manager.ArquivoManager;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.ResultMatcher;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Os trabalhos da aplicação pelas URLs que as páginas chamam, no contexto real (H2 em memória, config/application.yml dos testes).
 */
@SpringBootTest
@AutoConfigureMockMvc
class SipaeWebCsbanApplicationTest {

	@Autowired
	MockMvc mvc;

	@Autowired
	AgenciaRepository agenciaRepository;

	@Autowired
	EmpresaRepository empresaRepository;

	@Autowired
	EmpregadoRepository empregadoRepository;

	@Autowired
	ArquivoRepository arquivoRepository;

	@Autowired
	ArquivoManager arquivoManager;

	@Test
	void agenciasCarregadasNaPartida() {
		// The agency table loaded at startup holds 122 rows, and code 9 must map to that name.
		assertEquals(122, agenciaRepository.count());
		assertEquals("BOA VISTA", agenciaRepository.findByCodAg("9").get().getNome());
	}

	@Test
	void atualizarDevolveTotais() throws Exception {
		// Makes sure at least one company and one employee exist. The totals are compared with the
		// repository counts at that moment because other tests add rows too.
		empregado(empresa("TOTAIS", 7000), "12345678909", 10.0);
		mvc.perform(get("/atualizar"))
				.andExpect(jsonPath("$.viewdata.totalEmpresas").value(empresaRepository.count()))
				.andExpect(jsonPath("$.viewdata.totalFuncionarios").value(empregadoRepository.count()));
	}

	@Test
	void convenios() throws Exception {
		// Template for the company JSON sent in the client_protocol_object parameter. The id is a
		// %s slot, so a null id is written as the JSON literal null and the request creates a new
		// company.
		String json = "{\"empresa\":{\"id\":%s,\"nome\":\"%s\",\"cnpj\":\"%s\",\"codConvenio\":\"7001\","
				+ "\"agencia\":{\"id\":\"66\"},\"contaCorrente\":\"1234-5\",\"seqArquivo\":null}}";
		// The CNPJ ending in 82 fails the check digit. The form is sent back to /convenio/novo/
		// and nothing is stored for agreement 7001.
		mvc.perform(post("/convenio/salvar").with(csrf())
				.param("client_protocol_object", String.format(json, null, "ACME", "11.222.333/0001-82")))
				.andExpect(redirectedUrl("/convenio/novo/"));
		assertFalse(empresaRepository.getEmpresaPorConvenio(7001).isPresent());

		mvc.perform(post("/convenio/salvar").with(csrf())
				.param("client_protocol_object", String.format(json, null, "ACME", "11.222.333/0001-81")))
				.andExpect(redirectedUrl("/convenio/"));
		// seqArquivo is sent as null but is stored as 0.
		EmpresaEntity salva = empresaRepository.getEmpresaPorConvenio(7001).get();
		assertEquals(0, salva.getSeqArquivo());
		mvc.perform(get("/convenio/lista_empresas"))
				.andExpect(jsonPath("$.viewdata.empresas[?(@.id == %d)].nome", salva.getId()).value("ACME"));

		mvc.perform(get("/convenio/" + salva.getId())).andExpect(view().name("convenio/empresa-form"));
		// Sending the saved id edits that company instead of creating another one.
		mvc.perform(post("/convenio/salvar").with(csrf())
				.param("client_protocol_object", String.format(json, salva.getId(), "ACME LTDA", "11.222.333/0001-81")))
				.andExpect(redirectedUrl("/convenio/"));
		assertEquals("ACME LTDA", empresaRepository.findById(salva.getId()).get().getNome());

		EmpregadoEntity empregado = empregado(salva, "11144477735", 100.0);
		// While an employee still points at the company, the delete answers WARN and the row
		// stays. Once the employee is removed, the same delete succeeds.
		mvc.perform(delete("/convenio/" + salva.getId()).with(csrf())).andExpect(mensagem("WARN", "Viola"));
		assertTrue(empresaRepository.existsById(salva.getId()));
		empregadoRepository.delete(empregado);
		mvc.perform(delete("/convenio/" + salva.getId()).with(csrf())).andExpect(mensagem("SUCCESS", "Exclu"));
		assertFalse(empresaRepository.existsById(salva.getId()));
	}

	@Test
	void empregados() throws Exception {
		EmpresaEntity empresa = empresa("EMPREGADORA", 7002);
		// One session is shared by every request here, because an edit is accepted only after that
		// session has opened the employee's form.
		MockHttpSession sessao = new MockHttpSession();
		// A formatted CPF with a wrong check digit is refused before any save.
		salvarEmpregado(sessao, null, empresa, "111.444.777-36").andExpect(mensagem("DANGER", "CPF Inválido"));
		salvarEmpregado(sessao, null, empresa, "11144477735").andExpect(redirectedUrl("/empregado/"));
		// Saving the same employee twice is refused with the duplicate-account message.
		salvarEmpregado(sessao, null, empresa, "11144477735").andExpect(mensagem("DANGER", "Conta j"));
		mvc.perform(get("/empregado/lista_empregados/" + empresa.getId()).session(sessao))
				.andExpect(jsonPath("$.viewdata.empregados.length()").value(1))
				.andExpect(jsonPath("$.viewdata.empregados[0].cpf").value("11144477735"));

		Long id = empregadoRepository.getEmpregadoByEmpresa(empresa.getId()).get(0).getId();
		// Saving by id before this session has opened /empregado/{id} is refused as an invalid
		// access. After the GET below, the same save goes through.
		salvarEmpregado(sessao, id, empresa, "52998224725").andExpect(mensagem("DANGER", "Acesso inválido"));
		mvc.perform(get("/empregado/" + id).session(sessao)).andExpect(view().name("empregado/empregado-form"));
		salvarEmpregado(sessao, id, empresa, "52998224725").andExpect(redirectedUrl("/empregado/"));
		assertEquals("52998224725", empregadoRepository.findById(id).get().getCpf());

		mvc.perform(delete("/empregado/" + id).with(csrf()).session(sessao)).andExpect(mensagem("SUCCESS", "Exclu"));
		assertFalse(empregadoRepository.existsById(id));
		// A second delete of the removed id answers WARN; the empty text lets any message match.
		mvc.perform(delete("/empregado/" + id).with(csrf()).session(sessao)).andExpect(mensagem("WARN", ""));
	}

	@Test
	void importacaoCsv() throws Exception {
		mvc.perform(get("/empregado/modelo"))
				.andExpect(content().string(startsWith("CPF;NOME;AGENCIA;CONTA;POSTO;SALARIO")));
		EmpresaEntity empresa = empresa("IMPORTADORA", 7003);
		// A file with only the header line is reported as having no records, and a file without
		// the six columns fails as a whole.
		importar(empresa, "CPF;NOME;AGENCIA;CONTA;POSTO;SALARIO\n").andExpect(mensagem("WARN", "nenhum registo"));
		importar(empresa, "CPF;NOME\n1;2\n").andExpect(mensagem("WARN", "processamento"));

		String csv = "CPF;NOME;AGENCIA;CONTA;POSTO;SALARIO\r\n"
				+ "98765432100;maria;999;1;1;10,00\r\n"
				+ "98765432101;maria;66;1;1;10,00\r\n"
				+ "987.654.321-00;maria;66;12-3;;1.500,50\r\n";
		importar(empresa, csv).andExpect(jsonPath("$.viewdata.log").value(allOf(
				containsString("Linha 2: Agencia nlocalizada 999"),
				containsString("Linha 3:CPF Inv"),
				containsString("Linha 4: Processado com sucesso!"))));
		assertEquals(1500.5, empregadoRepository.getEmpregadoEmpresa(empresa.getId(), "98765432100").get().getSalario());

		// Importing the same CPF again updates the existing employee instead of adding one. The
		// salary becomes 2000.0 and the name is stored in upper case, so the company still has one
		// employee.
		importar(empresa, csv.replace("1.500,50", "2.000,00"))
				.andExpect(jsonPath("$.viewdata.log").value(containsString("Linha 4: Funcionjexistente")));
		EmpregadoEntity atualizado = empregadoRepository.getEmpregadoEmpresa(empresa.getId(), "98765432100").get();
		assertEquals(2000.0, atualizado.getSalario());
		assertEquals("MARIA", atualizado.getNome());
		assertEquals(1, empregadoRepository.getEmpregadoByEmpresa(empresa.getId()).size());

		importar(empresa, "CPF;NOME;AGENCIA;CONTA;POSTO;SALARIO\n11144477735;joao;66;1;1;\n\n52998224725;jose;66;1\n"
				+ "12345678909;ana;66;2;1;300,00\n").andExpect(jsonPath("$.viewdata.log").value(allOf(
				containsString("Linha 2: Linha sem as 6 colunas ou sem salário"),
				containsString("Linha 3: Linha sem as 6 colunas ou sem salário"),
				containsString("Linha 4: Linha sem as 6 colunas ou sem salário"),
				containsString("Linha 5: Processado com sucesso!"))));
		assertEquals(2, empregadoRepository.getEmpregadoByEmpresa(empresa.getId()).size());
	}

	@Test
	void geracaoCnabRecusada() throws Exception {
		// LocalDate.toString gives yyyy-MM-dd, the format the DTO setter parses.
		String futura = LocalDate.now().plusDays(5).toString();
		gerar(9999, futura).andExpect(mensagem("WARN", "Convenio necontrado!"));
		EmpresaEntity empresa = empresa("SEM SALARIO", 7004);
		// An employee whose salary is 0.0 does not count, so the company has nobody to pay yet.
		empregado(empresa, "52998224725", 0.0);
		gerar(7004, futura).andExpect(mensagem("WARN", "Nenhum empregado"));
		empregado(empresa, "22233344405", 100.0);
		// Once there is a paid employee, the date check is reached, and a credit date in the past
		// is refused. After these three refusals no file exists for 7004.
		gerar(7004, LocalDate.now().minusDays(1).toString()).andExpect(mensagem("WARN", "A Data informada deve ser maior que hoje"));
		assertTrue(arquivoRepository.findAll().stream().noneMatch(a -> a.getConvenio() == 7004));

		// os erros de um pedido não se misturam aos de outro
		GerarArquivoDTO params = new GerarArquivoDTO();
		params.setCodConvenio(9999);
		params.setDataCredito(futura);
		// The manager called directly records only its own error. The HTTP request in between
		// fails with a different error, and that error does not appear in the list read here.
		assertFalse(arquivoManager.gerarArquivoCNAB(params));
		gerar(7004, LocalDate.now().minusDays(1).toString()).andExpect(mensagem("WARN", "A Data informada deve ser maior que hoje"));
		assertEquals(List.of("Convenio necontrado!"), arquivoManager.getErrors());
	}

	/** Os valores do segmento A e do trailer de lote no arquivo gerado. */
	@Test
	void geracaoListaEDownloadCnab() throws Exception {
		EmpresaEntity empresa = empresa("PAGADORA", 7005);
		empregado(empresa, "12345678909", 1500.0);
		empregado(empresa, "98765432100", 2000.5);
		LocalDate credito = LocalDate.now().plusDays(3);
		// Two employees, 1500.0 and 2000.5, with a credit date three days ahead.
		gerar(7005, credito.toString()).andExpect(mensagem("SUCCESS", "Arquivo gerado com sucesso!"));

		ArquivoEntity arquivo = arquivoRepository.findAll().stream().filter(a -> a.getConvenio() == 7005).findFirst().get();
		mvc.perform(get("/arquivo/lista_arquivos"))
				.andExpect(jsonPath("$.viewdata.arquivos[?(@.id == %d)].nome", arquivo.getId()).value(arquivo.getNome()));
		// The download is sent as an attachment named after the stored file.
		String conteudo = mvc.perform(get("/arquivo/" + arquivo.getId()))
				.andExpect(header().string(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename=" + arquivo.getNome()))
				.andReturn().getResponse().getContentAsString();

		String[] linhas = conteudo.split("\r\n");
		assertEquals(6, linhas.length);
		for (String linha : linhas) {
			assertEquals(240, linha.length());
		}
		// Offsets are 0-based substring bounds. The credit date sits in 93..101 as ddMMyyyy, and
		// each amount is in cents, zero-padded to 15 digits: 1500.0 gives 150000 and 2000.5 gives
		// 200050, in both 119..134 and 162..177.
		assertEquals(credito.format(DateTimeFormatter.ofPattern("ddMMyyyy")), linhas[2].substring(93, 101));
		assertEquals("000000000150000", linhas[2].substring(119, 134));
		assertEquals("000000000150000", linhas[2].substring(162, 177));
		assertEquals("000000000200050", linhas[3].substring(119, 134));
		assertEquals("000000000200050", linhas[3].substring(162, 177));
		// The batch trailer holds the sum 3500.50 as 350050 in 18 digits, followed by 18 zeros.
		assertEquals("000000000000350050" + "000000000000000000", linhas[4].substring(23, 59));
		// Segments are numbered in order within the batch, and the file trailer counts all six
		// lines.
		assertEquals("00001", linhas[2].substring(8, 13));
		assertEquals("00002", linhas[3].substring(8, 13));
		assertEquals("000006", linhas[5].substring(23, 29));
	}

	/**
	 * Saves a company under the given agreement with agency 33, a fixed valid CNPJ and file
	 * sequence 0.
	 */
	private EmpresaEntity empresa(String nome, int convenio) {
		EmpresaEntity empresa = new EmpresaEntity();
		empresa.setNome(nome);
		empresa.setCnpj("60601090000106");
		empresa.setCodConvenio(convenio);
		empresa.setAgencia(agenciaRepository.findByCodAg("33").get());
		empresa.setContaCorrente("98765-4");
		empresa.setSeqArquivo(0);
		return empresaRepository.save(empresa);
	}

	/**
	 * Saves an employee of the company at agency 66; a salary of 0.0 is allowed here.
	 */
	private EmpregadoEntity empregado(EmpresaEntity empresa, String cpf, double salario) {
		EmpregadoEntity empregado = new EmpregadoEntity();
		empregado.setNome("EMPREGADO " + cpf);
		empregado.setCpf(cpf);
		empregado.setEmpresa(empresa);
		empregado.setAgencia(agenciaRepository.findByCodAg("66").get());
		empregado.setContaCorrente("555-1");
		empregado.setPosto(1);
		empregado.setSalario(salario);
		return empregadoRepository.save(empregado);
	}

	/**
	 * Every JSON call goes through here with a CSRF token and a JSON content type.
	 */
	private ResultActions enviar(MockHttpServletRequestBuilder requisicao, String json) throws Exception {
		return mvc.perform(requisicao.with(csrf()).contentType(MediaType.APPLICATION_JSON).content(json));
	}

	/**
	 * The id is formatted with %s, so a null id becomes JSON null and the request creates a new
	 * employee instead of editing one.
	 */
	private ResultActions salvarEmpregado(MockHttpSession sessao, Long id, EmpresaEntity empresa, String cpf) throws Exception {
		return enviar(post("/empregado/salvar").session(sessao), String.format("{\"empregado\":{\"id\":%s,\"empresa\":{\"id\":\"%d\"},"
				+ "\"cpf\":\"%s\",\"nome\":\"JOÃO\",\"agencia\":{\"id\":\"66\"},\"contaCorrente\":\"555-1\",\"posto\":\"1\","
				+ "\"salario\":\"1500.00\"}}", id, empresa.getId(), cpf));
	}

	/**
	 * The CSV travels as a base64 data URL of its UTF-8 bytes inside the JSON body.
	 */
	private ResultActions importar(EmpresaEntity empresa, String csv) throws Exception {
		String arquivo = "data:text/csv;base64," + Base64.getEncoder().encodeToString(csv.getBytes(StandardCharsets.UTF_8));
		return enviar(post("/empregado/importar"),
				String.format("{\"empregado\":{\"empresaId\":\"%d\",\"arquivo\":\"%s\"}}", empresa.getId(), arquivo));
	}

	private ResultActions gerar(int convenio, String dataCredito) throws Exception {
		return enviar(post("/arquivo/"),
				String.format("{\"params\":{\"codConvenio\":\"%d\",\"dataCredito\":\"%s\"}}", convenio, dataCredito));
	}

	/**
	 * The message type must match exactly, while the text only has to contain the fragment.
	 */
	private static ResultMatcher mensagem(String tipo, String texto) {
		return ResultMatcher.matchAll(jsonPath("$.viewmessage.contextualType").value(tipo),
				jsonPath("$.viewmessage.message").value(containsString(texto)));
	}
}
