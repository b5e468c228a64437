package br.com.gallatix.sbs.commons.configuration.beans;

import br.com.lornelio.base.components.crypto.Encryptor;

import com.ulisesbocchio.jasyptspringboot.EncryptablePropertyDetector;
import com.ulisesbocchio.jasyptspringboot.detector.DefaultPropertyDetector;

import org.jasypt.encryption.pbe.PBEStringCleanablePasswordEncryptor;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.crypto.scrypt.SCryptPasswordEncoder;

/**
 * Configuração para criptografia de propriedades do projeto Spring
 */
@Configuration
@ConditionalOnClass(PBEStringCleanablePasswordEncryptor.class)
public class PropertiesCryptographConfiguration
{

	@Bean
	@ConditionalOnMissingBean
	public PasswordEncoder encoder()
	{
		// SCrypt with its default cost parameters. Used only when the application defines no other
		// PasswordEncoder.
		return new SCryptPasswordEncoder();
	}
	
	/**
	 * jasypt-spring-boot looks this bean up by this name. The method is static so the bean can be
	 * built without instantiating this configuration class while properties are still being
	 * resolved.
	 */
	@Bean(name = "jasyptStringEncryptor")
	@ConditionalOnMissingBean
	public static CustomPBEStringCleanablePasswordEncryptor stringEncryptor(
		@Value("${amazonia-framework.cryptography.password:passwd}") String password,
		@Value("${amazonia-framework.cryptography.master-password:amzframework}") String masterPassword)
	{
		CustomPBEStringCleanablePasswordEncryptor encryptor = new CustomPBEStringCleanablePasswordEncryptor();
		Encryptor passwordDecryptor = new Encryptor(masterPassword.toCharArray());
		// The configured password is stored encrypted. It is decrypted with the master password,
		// and the result becomes the key for all property values. The defaults above apply when
		// either property is absent.
		encryptor.setPassword(passwordDecryptor.decrypt(password));
		return encryptor;
	}
	
	/**
	 * Registered under the name jasypt-spring-boot uses for its detector, so this one is used in
	 * place of the default.
	 */
	@Bean(name = "encryptablePropertyDetector")
	public static EncryptablePropertyDetector encryptablePropertyDetector()
	{
		return new CustomEncryptedPropertyDetector("ENC(", ")");
	}
	
	/**
	 * Treats a placeholder whose default value is encrypted, such as "${db.pass:ENC(abc)}", as
	 * encrypted too.
	 */
	public static class CustomEncryptedPropertyDetector extends DefaultPropertyDetector
	{
	    private String prefix;
	    private String suffix;
	    private String defaultValuePrefix;
	    private String defaultValueSuffix;

	    protected CustomEncryptedPropertyDetector(String prefix, String suffix)
	    {
	    	super(prefix, suffix);
	    	
	    	this.prefix = prefix;
	        this.suffix = suffix;
	        this.defaultValuePrefix = ":" + prefix;
	        this.defaultValueSuffix = suffix + "}";
	    }

	    @Override
	    public boolean isEncrypted(String property)
	    {
	    	boolean isEncrypted = super.isEncrypted(property);
	    	if(isEncrypted) return true;
	    	
			final String trimmedValue = property.trim();
	    	return trimmedValue.startsWith("${") && trimmedValue.contains(":" + prefix) && trimmedValue.endsWith(suffix + "}");
	    }


	    @Override
	    public String unwrapEncryptedValue(String property)
	    {
	    	if(property.startsWith(prefix)) return super.unwrapEncryptedValue(property);
	    	
	        // For "${x:ENC(abc)}": ":ENC(" is found at 3, so the start is 3+5=8. The end is length
	        // 13 minus 2 for ")}", which is 11. The result is "abc". Only the first ":ENC("
	        // counts.
	        return property.substring(property.indexOf(defaultValuePrefix) + defaultValuePrefix.length(), property.length() - defaultValueSuffix.length());
	    }
	}
	
	/**
	 * Delegates to Encryptor. The field stays null until a setPassword variant runs, so encrypt or
	 * decrypt before that throws NullPointerException.
	 */
	public static class CustomPBEStringCleanablePasswordEncryptor implements PBEStringCleanablePasswordEncryptor
	{
		private Encryptor encryptor;
		
		@Override
		public String encrypt(String message)
		{
			return encryptor.encrypt(message);
		}
		
		@Override
		public String decrypt(String encryptedMessage)
		{
			return encryptor.decrypt(encryptedMessage);
		}
		
		/**
		 * Define a senha que é usada como entrada para a criptografía ser gerada.
		 * Nesse caso a senha será o valor do parâmetro password convertido para um array de caracteres {@code char[]}
		 * 
		 * @param password A senha para ser utilizada como entrada da criptografía
		 */
		@Override
		public void setPassword(String password)
		{
			this.encryptor = new Encryptor(password.toCharArray());
		}
		
		/**
		 * Define a senha que é usada como entrada para a criptografía ser gerada como um array de caracteres ({@code char[]}).
		 * 
		 * @param password A senha para ser utilizada como entrada da criptografía convertida em um array de caracteres
		 */
		@Override
		public void setPasswordCharArray(char[] password)
		{
			this.encryptor = new Encryptor(password);
		}
		
		/**
		 * Define a senha que é usada como entrada para a criptografía a partir de uma propriedade do sistema, caso ela exista.
		 * 
		 * @param passwordSysPropertyName nome da propriedade do sistema, adquirida usando {@link System#getProperty(String)}, que irá devolver a senha utilizada
		 * como entrada da criptografía.
		 */
		public void setPasswordSysPropertyName(final String passwordSysPropertyName)
		{
			// When the system property is absent, the current key is kept unchanged.
			if (System.getProperty(passwordSysPropertyName) != null) setPassword(System.getProperty(passwordSysPropertyName));
		}
	}

}
