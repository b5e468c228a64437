/*
 * Builds the SQL query map bean. It finds where this class was loaded from, and when that is a jar
 * file it reads every .yml entry under the configured folder. If that yields nothing, it reads the
 * same folder from the classpath on disk and walks subfolders recursively. Each YAML file must
 * hold a top-level map whose values are strings or lists of strings. Duplicate keys inside one
 * file, or across files in a disk folder, raise an error.
 */
package br.com.gallatix.sbs.commons.configuration.beans;

import br.com.lornelio.base.exceptions.infrastructure.ConfigurationException;
import br.com.gallatix.sbs.commons.properties.AmzSqlQueryProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.introspector.BeanAccess;

/**
 * Carregamento das consultas SQL dos bancos de dados utilizadas pela aplicação
 */
@Configuration
public class SqlQueryLoaderConfiguration
{

	/**
	 * With matchIfMissing the bean is built when the property is absent. When the property is set,
	 * the bean is built unless its value is "false". The folder defaults to db/sqls.
	 */
	@Bean
	@ConditionalOnProperty(name = "amazonia-framework.database.queries-location", matchIfMissing = true)
	public AmzSqlQueryProperties defaultQueries(
		@Value("${amazonia-framework.database.queries-location:"
				+ "db/sqls"
			+ "}") String path) throws IOException, URISyntaxException
	{
		AmzSqlQueryProperties sql = null;
		
		// Turns the code-source location into a file URL. "file:/app/x.jar!/BOOT-INF/classes!/"
		// becomes "file:/app/x.jar", and "/work/target/classes/" becomes
		// "file:/work/target/classes/".
		var jarPath = getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
		jarPath = getJarPath(jarPath);
		
		File jarFile = new File(new URL(jarPath).toURI());
		// When running from a classes directory, isFile is false and the jar scan is skipped.
		if(jarFile.exists() && jarFile.isFile())
		{
			sql = loadPropertiesFromJarFile(path, jarFile);
		}
		
		// Falls back to the classpath when no jar was found or the jar held no queries.
		if(Objects.isNull(sql) || sql.isEmpty())
		{
			sql = loadPropertiesFromLocalClasspath(path);
		}
		
		return sql;
	}

	private static String getJarPath(String path)
	{
		if(path.indexOf(".jar!") != -1) return path.substring(0, path.indexOf(".jar!")) + ".jar";
		else return path.startsWith("file:") ? path : "file:"+path;
	}

	private AmzSqlQueryProperties loadPropertiesFromJarFile(String path, final File jarFile) throws IOException
	{
		try(JarFile jar = new JarFile(jarFile))
		{
			Map<String, String> loadedProperties = new HashMap<>();
			Enumeration<JarEntry> entries = jar.entries();
			while(entries.hasMoreElements())
			{
			   String name = entries.nextElement().getName();
			   // The check matches any entry whose name contains "db/sqls/", at any depth. So both
			   // "BOOT-INF/classes/db/sqls/a.yml" and nested subfolders match.
			   if(name.contains(path + "/") && name.endsWith(".yml"))
			   {
				   // In the jar path, a key repeated in a later entry overwrites the earlier value
				   // without any duplicate check.
				   loadedProperties.putAll(readFileToMap(jar.getInputStream(jar.getJarEntry(name)), name));
			   }
			}
			
			return new AmzSqlQueryProperties(loadedProperties);
		}
	}
	
	private AmzSqlQueryProperties loadPropertiesFromLocalClasspath(String path) throws IOException
	{
		ClassPathResource  classPathResource = new ClassPathResource(path);
		// A missing folder yields an empty query set rather than an error.
		if(!classPathResource.exists()) return new AmzSqlQueryProperties(Collections.emptyMap());
		
		// getFile works only when the resource lives on the file system. If it does not, an
		// exception is thrown.
		File resourcesRepository = classPathResource.getFile();
		if(!resourcesRepository.exists()) throw new ConfigurationException(
				String.format("Impossível carregar o arquivo solicitado. Não existe o caminho '%s' no classpath", path));	
		
		return new AmzSqlQueryProperties(loadFileContent(resourcesRepository));
	}
	
	/**
	 * Lê a estrutura recursivamente das consultas SQL para internalização dos textos
	 */
	private Map<String, String> loadFileContent(File rootFile) throws IOException
	{
		if(rootFile.isFile() && rootFile.getName().endsWith(".yml"))
		{
			try(FileInputStream fis = new FileInputStream(rootFile))
			{
				return readFileToMap(fis, rootFile.getName());
			}
		}
		else if(rootFile.isDirectory())
		{
			Map<String, String> partial = new HashMap<>();
			for (File file : rootFile.listFiles())
			{
				Map<String, String> loadedContentMap = loadFileContent(file);
				// Keys already merged from earlier siblings in this folder are compared with the
				// keys of the current file or subfolder. Any overlap aborts loading.
				Collection<String> offenders = loadedContentMap.keySet().stream().filter(key -> partial.keySet().contains(key)).collect(Collectors.toList());
				if(!offenders.isEmpty()) throw new ConfigurationException(String.format("As lista de chaves das consultas SQL não podem conter valores duplicados. Duplicatas encontradas: %s", offenders.stream().collect(Collectors.joining(", "))));
				partial.putAll(loadFileContent(file));
			}
			return partial;
		}
		// Files that are not .yml contribute nothing.
		return Collections.emptyMap();
	}
	
	@SuppressWarnings({ "unchecked" })
	private Map<String, String> readFileToMap(InputStream inputStream, final String resourceName) throws IOException
	{
		try
		{
			LoaderOptions options = new LoaderOptions();
			// A key repeated inside one YAML file makes load fail.
			options.setAllowDuplicateKeys(false); // verificar chaves duplicadas nos arquivos de queries
			Yaml yaml = new Yaml(options);
			yaml.setBeanAccess(BeanAccess.FIELD);
			
			Object obj = yaml.load(inputStream);
			// An empty file loads as null, and a top-level list is not a Map. Both are rejected
			// here.
			if(!(obj instanceof Map))
			{
				throw new ConfigurationException(String.format("Não foi possível ler o arquivo de queries '%s' utilizando seu conteúdo atual", resourceName));
			}
			
			// List values are joined with single spaces. For example, findUser: ["SELECT *", "FROM
			// users"] becomes "SELECT * FROM users".
			return ((Map<String, Object>) obj)
				.entrySet()
				.stream()
				.collect(Collectors.toMap(
					Map.Entry::getKey,
					entry -> entry.getValue() instanceof String
						? (String) entry.getValue()
						: ((List<String>) entry.getValue())
							.stream()
							.collect(Collectors.joining(" "))));
		}
		finally {inputStream.close();}
	}
	
}
