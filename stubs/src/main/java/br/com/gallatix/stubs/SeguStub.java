package br.com.gallatix.stubs;

import br.com.gallatix.stubs.UsuariosStub.Usuario;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * STAND-IN (não é o SEGU): substitui o serviço SOAP 1.1 do SEGU (SeguService, namespace http://ws.pdsegu.pdcase.com.br)
 * que o provedor de login pdsegu2 de 002_servlet chama pelo CXF, para rodar e testar esse provedor sem o servidor real.
 * Responde em 127.0.0.1, em qualquer caminho, às operações validarUsuario(login, senha), obterTransacoesByAuthKey(authKey,
 * siglaSistema) e logout(authKey), com os usuários dados na partida (ver {@link UsuariosStub}; os acessos são as transações).
 * Uso: java -cp stubs/target/classes br.com.gallatix.stubs.SeguStub PORTA USUARIO... (ou @arquivo)
 */
public class SeguStub {

	private static final String NAMESPACE = "http://ws.pdsegu.pdcase.com.br";

	private final Map<String, Usuario> usuarios;
	private final Map<String, Usuario> sessoes = new ConcurrentHashMap<>();

	public SeguStub(Map<String, Usuario> usuarios) {
		this.usuarios = usuarios;
	}

	public static void main(String[] args) throws IOException {
		HttpServer servidor = iniciar(Integer.parseInt(args[0]), UsuariosStub.ler(Arrays.asList(args).subList(1, args.length)));
		System.out.println("SEGU stand-in em http://127.0.0.1:" + servidor.getAddress().getPort() + "/");
	}

	/** Sobe o stand-in em 127.0.0.1 na porta dada (0: uma porta livre). */
	public static HttpServer iniciar(int porta, Map<String, Usuario> usuarios) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		servidor.createContext("/", new SeguStub(usuarios)::atender);
		servidor.start();
		return servidor;
	}

	private void atender(HttpExchange troca) throws IOException {
		int status = 200;
		String corpo;
		try {
			Element operacao = filhos(corpoSoap(troca)).stream().findFirst()
					.orElseThrow(() -> new IllegalArgumentException("Body SOAP sem operação"));
			List<String> argumentos = filhos(operacao).stream().map(Element::getTextContent).collect(Collectors.toList());
			String retorno = responder(operacao.getLocalName(), argumentos);
			System.out.println(operacao.getLocalName() + " " + argumentos.get(0) + " -> resultado " + retorno.replaceAll(".*<resultado>(.*)</resultado>.*", "$1"));
			corpo = "<ns2:" + operacao.getLocalName() + "Response xmlns:ns2=\"" + NAMESPACE + "\"><return>" + retorno + "</return></ns2:"
					+ operacao.getLocalName() + "Response>";
		} catch (Exception e) {
			status = 500;
			corpo = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + UsuariosStub.xml(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] resposta = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + corpo
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		troca.sendResponseHeaders(status, resposta.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(resposta);
		}
	}

	/** O conteúdo de &lt;return&gt;, filhos sem namespace na ordem (propOrder) dos wrappers JAXB. */
	private String responder(String operacao, List<String> argumentos) {
		switch (operacao) {
			case "validarUsuario": {
				Usuario usuario = usuarios.get(argumentos.get(0));
				if (usuario == null || !usuario.senha.equals(argumentos.get(1))) {
					return resultado("Login ou senha inválidos", "-1");
				}
				String authKey = UUID.randomUUID().toString();
				sessoes.put(authKey, usuario);
				return resultado("OK", "0") + "<usuario><authKey>" + authKey + "</authKey><idUnidade>" + Integer.parseInt(usuario.unidade)
						+ "</idUnidade><login>" + UsuariosStub.xml(usuario.login) + "</login><matricula>" + UsuariosStub.xml(usuario.login)
						+ "</matricula><nome>" + UsuariosStub.xml(usuario.nome) + "</nome></usuario>";
			}
			case "obterTransacoesByAuthKey": {
				Usuario usuario = sessoes.get(argumentos.get(0));
				if (usuario == null) {
					return resultado("Chave de autenticação inválida", "-1");
				}
				if (usuario.acessos.isEmpty()) {
					return resultado("Usuário sem acesso ao sistema", "-6");
				}
				StringBuilder transacoes = new StringBuilder(resultado("OK", "0"));
				transacoes.append("<siglaSistema>").append(UsuariosStub.xml(argumentos.get(1))).append("</siglaSistema>");
				for (String transacao : usuario.acessos) {
					transacoes.append("<transacoes><mostrar>1</mostrar><nome>").append(UsuariosStub.xml(transacao)).append("</nome></transacoes>");
				}
				return transacoes.toString();
			}
			case "logout":
				return sessoes.remove(argumentos.get(0)) == null ? resultado("Chave de autenticação inválida", "-1") : resultado("OK", "0");
			default:
				throw new IllegalArgumentException("Operação não suportada: " + operacao);
		}
	}

	private static String resultado(String mensagem, String resultado) {
		return "<mensagem>" + UsuariosStub.xml(mensagem) + "</mensagem><resultado>" + resultado + "</resultado>";
	}

	private static Element corpoSoap(HttpExchange troca) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		Element envelope = fabrica.newDocumentBuilder().parse(troca.getRequestBody()).getDocumentElement();
		return filhos(envelope).stream().filter(filho -> "Body".equals(filho.getLocalName())).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("Envelope SOAP sem Body"));
	}

	/** Os elementos filhos, na ordem do documento. */
	private static List<Element> filhos(Element elemento) {
		List<Element> filhos = new ArrayList<>();
		for (Node filho = elemento.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
			if (filho instanceof Element) {
				filhos.add((Element) filho);
			}
		}
		return filhos;
	}
}
