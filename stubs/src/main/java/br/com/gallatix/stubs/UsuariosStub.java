package br.com.gallatix.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Usuários dos stand-ins SEGU e Amazon SEGU, dados na partida (nada fixo no código).
 * Cada usuário é "login:senha:nome:unidade:ACESSO1,ACESSO2" (a matrícula é o login); um argumento "@arquivo" lê um
 * usuário por linha do arquivo (linhas vazias e as que começam com # são ignoradas).
 * No SEGU os acessos são nomes de transações; no Amazon SEGU, autoridades "NOME|CRUD" (ex.: CONVENIO|1100).
 */
public class UsuariosStub {

	public static class Usuario {
		public final String login;
		public final String senha;
		public final String nome;
		public final String unidade;
		public final List<String> acessos;

		Usuario(String especificacao) {
			String[] partes = especificacao.split(":", 5);
			if (partes.length < 4) {
				throw new IllegalArgumentException("Usuário deve ser login:senha:nome:unidade:acessos - " + especificacao);
			}
			this.login = partes[0];
			this.senha = partes[1];
			this.nome = partes[2];
			this.unidade = partes[3];
			this.acessos = (partes.length < 5 || partes[4].isBlank()) ? List.of() : Arrays.asList(partes[4].trim().split(" *, *"));
		}
	}

	private UsuariosStub() {
	}

	/** Os usuários dos argumentos (especificações ou @arquivo), por login. */
	public static Map<String, Usuario> ler(List<String> argumentos) throws IOException {
		List<String> especificacoes = new ArrayList<>();
		for (String argumento : argumentos) {
			if (argumento.startsWith("@")) {
				for (String linha : Files.readAllLines(Paths.get(argumento.substring(1)), StandardCharsets.UTF_8)) {
					if (!linha.isBlank() && !linha.trim().startsWith("#")) {
						especificacoes.add(linha.trim());
					}
				}
			} else {
				especificacoes.add(argumento);
			}
		}
		Map<String, Usuario> usuarios = new LinkedHashMap<>();
		for (String especificacao : especificacoes) {
			Usuario usuario = new Usuario(especificacao);
			usuarios.put(usuario.login, usuario);
		}
		return usuarios;
	}

	/** Texto com os caracteres especiais de XML/JSON trocados. */
	static String xml(String texto) {
		return texto == null ? "" : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String json(String texto) {
		return texto == null ? "null" : "\"" + texto.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
