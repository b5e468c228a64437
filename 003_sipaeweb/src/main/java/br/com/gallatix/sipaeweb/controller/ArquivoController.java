/*
 * Web endpoints under the arquivo path for listing generated files, creating a new one and
 * downloading one by id. Generation is handed to ArquivoManager. When the manager reports failure,
 * the controller turns the manager's error list into warnings and then resets that list, so the
 * list is state shared between the call and the response. Every POST, whether it succeeds or
 * fails, ends by sending back the refreshed file list. A download opens the file that the manager
 * resolves for the id and streams it as an attachment.
 */
package br.com.gallatix.sipaeweb.controller;

import br.com.gallatix.sbs.servlet.web.responsehandlers.ActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;
import br.com.gallatix.sipaeweb.domain.model.dto.GerarArquivoDTO;
import br.com.gallatix.sipaeweb.domain.model.entity.ArquivoEntity;
import br.com.gallatix.sipaeweb.domain.model.entity.EmpresaEntity;
import br.com.gallatix.sipaeweb.manager.ArquivoManager;
import br.com.gallatix.sipaeweb.manager.EmpresaManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value = "arquivo")
public class ArquivoController extends BasaAbstractController {

	@Autowired
	ControllerResponse response;

	@Autowired
	ArquivoManager arquivoManager;
	
	@Autowired
	EmpresaManager empresaManager;
	
	@Autowired
	private ServletContext servletContext;

	@GetMapping(value = "/")
	public ActionResponse index() {
		List<EmpresaEntity> empresas = empresaManager.listarEmpresas();
		return response.viewdata("empresas", empresas).view("arquivo-lista");
	}

	@GetMapping(value = "/lista_arquivos")
	public ActionResponse listaArquivos() {
		List<ArquivoEntity> listArquivos = arquivoManager.listarArquivos();
		// The list is sent as data only, with no view, for the page to fill its table
		// asynchronously.
		return response.viewdata("arquivos", listArquivos).sendNow();
	}
	
	@PostMapping(value = "/")
	public ActionResponse gerarArquivo(GerarArquivoDTO params) {
		
		try {
			// A false return means the manager has collected readable messages in getErrors; true
			// means the file was written.
			if(arquivoManager.gerarArquivoCNAB(params)) {
				this.response.success("Arquivo gerado com sucesso!");
			}else {
				for(String error: arquivoManager.getErrors()){
			        this.response.warn(error);

			    }
			    // The list is reset after reading, so these messages are not reported again by a
			    // later call that reads getErrors.
			    arquivoManager.setErrors(new ArrayList<String>());
			}
			
		} catch (IOException e) {
			// An I/O failure is shown as a warning and does not abort the request; the method
			// still falls through and returns the file list.
			this.response.warn("Ocorreu um erro na criado arquivo: " + e.getMessage());
		}
		
		List<ArquivoEntity> listArquivos = arquivoManager.listarArquivos();
		this.response.viewdata("arquivos", listArquivos);
		return this.response.sendNow();
	}
	
	@GetMapping("/{arquivoId}")
	public ResponseEntity<InputStreamResource> download_arquivo(
			@PathVariable Long arquivoId){
		
		File file = arquivoManager.downloadArquivo2(arquivoId);

		InputStreamResource resource = null;
		 
		try {
			resource = new InputStreamResource(new FileInputStream(file));
			// The attachment disposition makes the browser save the file under its own name on
			// disk, and the length is taken from the file size.
			return ResponseEntity.ok().header(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename=" + file.getName())
		            .contentLength(file.length()).body(resource);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		 // Reached only when the file cannot be opened, for example when it was removed from disk;
		 // the client then gets 404 instead of the file.
		 return ResponseEntity.notFound().build();
		
	}

}
