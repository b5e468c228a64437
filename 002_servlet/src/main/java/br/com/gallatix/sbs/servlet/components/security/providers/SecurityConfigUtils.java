/*
 * Static helper that tells WebSecurity to skip Spring Security filtering for four fixed URL
 * patterns plus any extra patterns the caller passes.
 */
package br.com.gallatix.sbs.servlet.components.security.providers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.springframework.security.config.annotation.web.builders.WebSecurity;

 /**
 *
 * Methods to support WebSecurityConfiguration class
 *
 */
public class SecurityConfigUtils {
	
	private SecurityConfigUtils() {}
	
    public static void configureWebSecurity(WebSecurity web, String... additionalUrlsForIgnoring) {
		List<String> ignoredUrlMatchers = new ArrayList<>();
		ignoredUrlMatchers.add("/resources/**");
		ignoredUrlMatchers.add("/forbidden");
		ignoredUrlMatchers.add("/invalidSession");
		ignoredUrlMatchers.add("/browserNotSupported");
		// A null varargs array adds nothing; extra patterns are appended as given, duplicates
		// included.
		if (additionalUrlsForIgnoring != null) {
			Stream.of(additionalUrlsForIgnoring).forEach(ignoredUrlMatchers::add);
		}
		web.ignoring().antMatchers(ignoredUrlMatchers.toArray(new String[ignoredUrlMatchers.size()]));	
	}

}
