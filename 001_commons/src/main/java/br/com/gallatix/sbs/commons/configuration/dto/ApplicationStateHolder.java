package br.com.gallatix.sbs.commons.configuration.dto;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

/**
 * Classe que controla informações de estado da aplicação, que também pode ser usado para compartilhar informações
 * entre beans de configuração. Em razão disso, ele não possui nenhuma validação de vazios/nulos e se espera que o
 * desenvolvedor faça as validações necessárias na leitura deste <i>holder</i>. <br/><br/>
 * 
 * Seu uso possibilita a injeção de beans de configuração que, como poderão ser alteradas após a declaração de beans 
 * {@code @Bean} dependentes dos beans do primeiro, estará sempre disponível para leitura, escrita e demais operações.
 */
@Configuration
public class ApplicationStateHolder {
	
	/**
	 * Padrão de coleção que obedece a ordenção alfabética brasileira. 
	 */
	private Collator collator;
	
	/**
	 * Lista de padrões de URL RESTful <i>endpoints</i> para aplicações REST em conjunto com a anotação 
	 * <code>@ConditionalOnRestfulUrlMapping</code>.<br/><br/>
	 * 
	 * A lista não garante que a aplicação em execução possua REST implementado, em razão de algumas configurações 
	 * específicas. Portanto, este <i>holder</i> deve ser usado com cautela, em razão de não garantir que a rotina
	 * que a use em configurações sem tenha este <i>holder</i> populado sem erros ou <i>warnings</i>.
	 */
	private List<String> restfulUrlMappingList = new ArrayList<>();
	
	/**
	 * Se a configuração de segurança necessária para aplicações Web e REST em virtude das propriedades estejam 
	 * presentes.
	 */
	private boolean webSecurityActive = false;
	private boolean restSecurityActive = false;
	
	@Autowired
	private Environment env;
	
	/**
	 * Inicialização após criação
	 */
	@PostConstruct
	protected void init() {
		// The collator is only built here, so both add methods depend on init having run. Before
		// that, sorting through the null collator throws.
		collator = Collator.getInstance(Locale.forLanguageTag("pt-BR"));
		// At SECONDARY strength, letters that differ only in case compare equal but accents still
		// differ: "Api" equals "api", while "é" differs from "e". List.sort is stable, so entries
		// that compare equal keep their insertion order.
		collator.setStrength(Collator.SECONDARY);
		
		// Only the presence of the key is checked, so a key set to an empty value still marks web
		// security as active.
		webSecurityActive = env.containsProperty("amazonia-framework.web-project.security-provider.segu2.project-key") ||
				env.containsProperty("amazonia-framework.web-project.security-provider.amazon-segu.client-id");
		
		// REST security is active when either the basic-authentication username or the OAuth2
		// client id is present, regardless of its value.
		restSecurityActive = env.containsProperty("amazonia-framework.resource-server.basic-authentication.username") ||
				env.containsProperty("amazonia-framework.resource-server.oauth2-resource-server.client-id");
	}

	/**
	 * Recupera a lista de padrões de URL RESTful <i>endpoints</i> para aplicações REST em conjunto com a anotação 
	 * <code>@ConditionalOnRestfulUrlMapping</code>.<br/><br/>
	 * 
	 * A lista não garante que a aplicação em execução possua REST implementado, em razão de algumas configurações 
	 * específicas. Portanto, este <i>holder</i> deve ser usado com cautela, em razão de não garantir que a rotina
	 * que a use em configurações sem tenha este <i>holder</i> populado sem erros ou <i>warnings</i>.
	 * 
	 * @return a lista de padrões de URL RESTful
	 */
	public List<String> getRestfulUrlMappingList() {
		// This returns the live list, not a copy. Anything added through it skips the collator
		// re-sort that the add methods perform.
		return this.restfulUrlMappingList;
	}

	/**
	 * Adiciona um novo padrão de URL RESTful <i>endpoints</i> no <i>holder</i>. 
	 * 
	 * @param restfulUrlMapping o padrão de URL RESTful a ser adicionado para aplicações REST   
	 */
	public void addRestfulUrlMappingList(String restfulUrlMapping) {
		this.restfulUrlMappingList.add(restfulUrlMapping);
		// The list is re-sorted after every addition so readers always see collator order.
		// Duplicates are kept.
		this.restfulUrlMappingList.sort(collator::compare);
	}
	
	/**
	 * Adiciona uma lista de padrõe de URL RESTful <i>endpoints</i> no <i>holder</i>.
	 * 
	 * @param restfulUrlMapping o padrão de URL RESTful a ser adicionado para aplicações REST   
	 */
	public void addRestfulUrlMappingList(Collection<String> restfulUrlMapping) {
		// A null collection makes addAll throw before the sort runs.
		this.restfulUrlMappingList.addAll(restfulUrlMapping);
		this.restfulUrlMappingList.sort(collator::compare);
	}

	public boolean isWebSecurityActive() {
		return webSecurityActive;
	}

	public boolean isRestSecurityActive() {
		return restSecurityActive;
	}	

}
