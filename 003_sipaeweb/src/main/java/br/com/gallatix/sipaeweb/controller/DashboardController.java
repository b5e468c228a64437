/*
 * Serves /atualizar, which returns two dashboard totals: the number of companies and the number of
 * employees. Both lists are loaded in full from their managers and then counted, so the cost of
 * this call grows with the size of the tables.
 */
package br.com.gallatix.sipaeweb.controller;

import br.com.gallatix.sbs.servlet.web.responsehandlers.ActionResponse;
import br.com.gallatix.sbs.servlet.web.responsehandlers.controller.ControllerResponse;
import br.com.gallatix.sipaeweb.domain.model.entity.EmpregadoEntity;
import br.com.gallatix.sipaeweb.domain.model.entity.EmpresaEntity;
import br.com.gallatix.sipaeweb.manager.EmpregadoManager;
import br.com.gallatix.sipaeweb.manager.EmpresaManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping
public class DashboardController {

	@Autowired
	private ControllerResponse response;

	@Autowired
	EmpresaManager empresaManager;

	@Autowired
	EmpregadoManager empregadoManager;

	@GetMapping({"/atualizar"})
	public ActionResponse atualizar() {
		List<EmpresaEntity> listEmpresa = empresaManager.listarEmpresas();
		List<EmpregadoEntity> listEmpregado = empregadoManager.listarEmpregados();
		// Each count is a long equal to the list's size, sent as view data under totalEmpresas and
		// totalFuncionarios without rendering a view.
		return this.response.viewdata("totalEmpresas", listEmpresa.stream().count())
				.viewdata("totalFuncionarios", listEmpregado.stream().count()).sendNow();
	}

}
