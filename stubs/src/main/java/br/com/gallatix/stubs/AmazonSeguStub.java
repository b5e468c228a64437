package br.com.gallatix.stubs;

import br.com.gallatix.stubs.UsuariosStub.Usuario;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * STAND-IN (não é o Amazon SEGU): substitui o servidor OAuth2 do Amazon SEGU que o provedor de login amazonsegu de
 * 002_servlet chama (concessão por senha, identidade do usuário, revogação) e que o servidor de recursos OAuth2 de
 * 001_commons consulta (RemoteTokenServices), para rodá-los e testá-los sem o servidor real. Responde em 127.0.0.1 a
 * POST /oauth/token, GET /identity/authorities, GET /identity/userinfo, GET /token/revoke-access e POST /oauth/check_token,
 * com o cliente OAuth2 e os usuários dados na partida (ver {@link UsuariosStub}; os acessos são autoridades NOME|CRUD).
 * Os tokens emitidos valem por uma hora ou até a revogação.
 * Uso: java -cp stubs/target/classes br.com.gallatix.stubs.AmazonSeguStub PORTA CLIENTE:SEGREDO USUARIO... (ou @arquivo)
 */
public class AmazonSeguStub {

	private static final long VALIDADE_SEGUNDOS = 3600;

	private final String credencialCliente;
	private final String cliente;
	private final Map<String, Usuario> usuarios;
	private final Map<String, Emitido> tokens = new ConcurrentHashMap<>();

	/** Um token emitido: o usuário e a expiração (segundos desde a época). */
	private record Emitido(String token, Usuario usuario, long expira) {
	}

	public AmazonSeguStub(String cliente, Map<String, Usuario> usuarios) {
		this.cliente = cliente.split(":", 2)[0];
		this.credencialCliente = "Basic " + Base64.getEncoder().encodeToString(cliente.getBytes(StandardCharsets.UTF_8));
		this.usuarios = usuarios;
	}

	public static void main(String[] args) throws IOException {
		HttpServer servidor = iniciar(Integer.parseInt(args[0]), args[1], UsuariosStub.ler(Arrays.asList(args).subList(2, args.length)));
		System.out.println("Amazon SEGU stand-in em http://127.0.0.1:" + servidor.getAddress().getPort());
	}

	/** Sobe o stand-in em 127.0.0.1 na porta dada (0: uma porta livre), para o cliente "id:segredo". */
	public static HttpServer iniciar(int porta, String cliente, Map<String, Usuario> usuarios) throws IOException {
		AmazonSeguStub stub = new AmazonSeguStub(cliente, usuarios);
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		servidor.createContext("/oauth/token", stub.tratar(stub::emitirToken));
		servidor.createContext("/oauth/check_token", stub.tratar(stub::verificarToken));
		servidor.createContext("/identity/authorities", stub.tratar(troca -> stub.autoridades(stub.portador(troca).usuario())));
		servidor.createContext("/identity/userinfo", stub.tratar(troca -> stub.informacoes(stub.portador(troca).usuario())));
		servidor.createContext("/token/revoke-access", stub.tratar(stub::revogar));
		servidor.start();
		return servidor;
	}

	/** Resposta: status e corpo JSON. */
	private static class Resposta extends Exception {
		final int status;
		final String json;

		Resposta(int status, String json) {
			super(null, null, false, false);
			this.status = status;
			this.json = json;
		}
	}

	private interface Acao {
		String executar(HttpExchange troca) throws Resposta, IOException;
	}

	private HttpHandler tratar(Acao acao) {
		return troca -> {
			Resposta resposta;
			try {
				resposta = new Resposta(200, acao.executar(troca));
			} catch (Resposta r) {
				resposta = r;
			}
			System.out.println(troca.getRequestMethod() + " " + troca.getRequestURI().getPath() + " -> " + resposta.status);
			byte[] corpo = resposta.json.getBytes(StandardCharsets.UTF_8);
			troca.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			troca.sendResponseHeaders(resposta.status, corpo.length);
			try (OutputStream saida = troca.getResponseBody()) {
				saida.write(corpo);
			}
		};
	}

	private String emitirToken(HttpExchange troca) throws Resposta, IOException {
		autenticarCliente(troca);
		Map<String, String> formulario = formulario(troca);
		Usuario usuario = usuarios.get(formulario.get("username"));
		if (!"password".equals(formulario.get("grant_type")) || usuario == null || !usuario.senha.equals(formulario.get("password"))) {
			throw new Resposta(400, "{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, new Emitido(token, usuario, System.currentTimeMillis() / 1000 + VALIDADE_SEGUNDOS));
		return "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":" + VALIDADE_SEGUNDOS + "}";
	}

	private String verificarToken(HttpExchange troca) throws Resposta, IOException {
		autenticarCliente(troca);
		Emitido emitido = valido(formulario(troca).get("token"));
		if (emitido == null) {
			throw new Resposta(400, "{\"error\":\"invalid_token\",\"error_description\":\"Token was not recognised\"}");
		}
		return "{\"active\":true,\"exp\":" + emitido.expira() + ",\"client_id\":" + UsuariosStub.json(cliente) + ",\"user_name\":"
				+ UsuariosStub.json(emitido.usuario().login) + ",\"authorities\":[" + emitido.usuario().acessos.stream()
						.map(a -> UsuariosStub.json(a.split("\\|")[0])).collect(Collectors.joining(",")) + "]}";
	}

	private String autoridades(Usuario usuario) {
		return "[" + usuario.acessos.stream().map(a -> {
			String[] partes = a.split("\\|", 2);
			return "{\"authority\":" + UsuariosStub.json(partes[0]) + (partes.length > 1 ? ",\"crudCode\":" + UsuariosStub.json(partes[1]) : "") + "}";
		}).collect(Collectors.joining(",")) + "]";
	}

	private String informacoes(Usuario usuario) {
		return "{\"login\":" + UsuariosStub.json(usuario.login) + ",\"nome\":" + UsuariosStub.json(usuario.nome) + ",\"matricula\":"
				+ UsuariosStub.json(usuario.login) + ",\"codigoUnidade\":" + UsuariosStub.json(usuario.unidade) + "}";
	}

	private String revogar(HttpExchange troca) throws Resposta {
		Emitido emitido = portador(troca);
		tokens.remove(emitido.token());
		return "{\"revoked\":" + UsuariosStub.json(emitido.usuario().login) + "}";
	}

	/** O token "Bearer" da requisição; 401 se o token não é válido. */
	private Emitido portador(HttpExchange troca) throws Resposta {
		String autorizacao = troca.getRequestHeaders().getFirst("Authorization");
		Emitido emitido = (autorizacao != null && autorizacao.regionMatches(true, 0, "Bearer ", 0, 7)) ? valido(autorizacao.substring(7).trim()) : null;
		if (emitido == null) {
			throw new Resposta(401, "{\"error\":\"invalid_token\"}");
		}
		return emitido;
	}

	private Emitido valido(String token) {
		Emitido emitido = token == null ? null : tokens.get(token);
		return emitido == null || emitido.expira() < System.currentTimeMillis() / 1000 ? null : emitido;
	}

	private void autenticarCliente(HttpExchange troca) throws Resposta {
		if (!credencialCliente.equals(troca.getRequestHeaders().getFirst("Authorization"))) {
			throw new Resposta(401, "{\"error\":\"invalid_client\",\"error_description\":\"Bad client credentials\"}");
		}
	}

	/** Os campos do formulário (corpo application/x-www-form-urlencoded e parâmetros da URL). */
	private static Map<String, String> formulario(HttpExchange troca) throws IOException {
		String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String consulta = troca.getRequestURI().getRawQuery();
		Map<String, String> campos = new HashMap<>();
		for (String par : ((consulta == null ? "" : consulta) + "&" + corpo).split("&")) {
			if (!par.isEmpty()) {
				String[] chaveValor = par.split("=", 2);
				campos.put(URLDecoder.decode(chaveValor[0], StandardCharsets.UTF_8),
						chaveValor.length > 1 ? URLDecoder.decode(chaveValor[1], StandardCharsets.UTF_8) : "");
			}
		}
		return campos;
	}
}
