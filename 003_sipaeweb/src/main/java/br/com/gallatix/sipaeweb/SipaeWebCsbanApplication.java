/*
 * Boots the Spring application; component scanning starting from this package picks up the
 * controllers and managers beneath it.
 */
package br.com.gallatix.sipaeweb;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

@SpringBootApplication
public class SipaeWebCsbanApplication {

	public static ConfigurableApplicationContext context;

	public static void main(String[] args) {
		SpringApplication.run(SipaeWebCsbanApplication.class, args);
	}

}
