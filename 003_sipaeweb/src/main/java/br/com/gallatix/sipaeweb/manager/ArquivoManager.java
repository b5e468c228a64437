/*
 * Builds fixed-width bank remittance files for a company's payroll, writes them to disk, records
 * each one, and serves stored files back for download. gerarArquivoCNAB finds the company by
 * codConvenio and loads its employees, then checks the credit date and advances the company's file
 * sequence. It saves an ArquivoEntity and writes a file header, a lot header, one detail line per
 * employee, a lot trailer and a file trailer. Checks that fail add text to errors and return false
 * or null instead of throwing. The bean is request-scoped, so errors and the download name belong
 * to one HTTP request.
 */
package br.com.gallatix.sipaeweb.manager;

import br.com.gallatix.sipaeweb.ConstantesArquivoCNAB;
import br.com.gallatix.sipaeweb.domain.model.dto.GerarArquivoDTO;
import br.com.gallatix.sipaeweb.domain.model.entity.ArquivoEntity;
import br.com.gallatix.sipaeweb.domain.model.entity.EmpregadoEntity;
import br.com.gallatix.sipaeweb.domain.model.entity.EmpresaEntity;
import br.com.gallatix.sipaeweb.domain.repository.ArquivoRepository;
import br.com.gallatix.sipaeweb.domain.repository.EmpregadoRepository;
import br.com.gallatix.sipaeweb.domain.repository.EmpresaRepository;
import br.com.gallatix.sipaeweb.util.ValidaCpfCnpj;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Component;
import org.springframework.web.context.WebApplicationContext;

@Component
@Scope(value = WebApplicationContext.SCOPE_REQUEST, proxyMode = ScopedProxyMode.TARGET_CLASS)
public class ArquivoManager {

    private ArquivoRepository arquivoRepository;
    private EmpregadoRepository empregadoRepository;
    private EmpresaRepository empresaRepository;
    /**
     * Messages from failed steps; because the bean is request-scoped, each request starts with an
     * empty list.
     */
    private List<String> errors = new ArrayList<>();
    private String msg = "";
    /**
     * Set by downloadArquivo once the record is found; stays empty otherwise.
     */
    private String arquivoDownloadNome = "";

    @Autowired
    public ArquivoManager(ArquivoRepository arquivoRepository,
                          EmpregadoRepository empregadoRepository,
                          EmpresaRepository empresaRepository) {

        this.arquivoRepository = arquivoRepository;
        this.empregadoRepository = empregadoRepository;
        this.empresaRepository = empresaRepository;
    }

    /**
     * Reads the whole file named by the record from ConstantesArquivoCNAB.dirArquivo into memory.
     * Returns null with a message in errors when no record is found or the read throws; in the
     * read case the download name is already set.
     */
    public byte[] downloadArquivo(Long arquivoId) {

        Optional<ArquivoEntity> arquivo = arquivoRepository.getArquivoGerado(arquivoId);

        if (!arquivo.isPresent()) {
            errors.add("Arquivo nencontrado");
            return null;
        }

        ArquivoEntity arquivoEntity = arquivo.get();
        setArquivoDownloadNome(arquivoEntity.getNome());

        Path path = Paths.get(ConstantesArquivoCNAB.dirArquivo + File.separator + arquivoEntity.getNome());
        byte[] arquivoDisco = null;

        try {
            arquivoDisco = Files.readAllBytes(path);
        } catch (IOException e) {
            errors.add("Nfoi posscarregar o arquivo: " + e.getMessage());
        }

        return arquivoDisco;
    }

    /**
     * Only resolves a File under the relative folder arquivos, against the process working
     * directory; the file is neither checked nor read.
     */
    public File downloadArquivo2(Long arquivoId) {

        Optional<ArquivoEntity> arquivo = arquivoRepository.getArquivoGerado(arquivoId);

        if (!arquivo.isPresent()) {
            errors.add("Arquivo nencontrado");
            return null;
        }

        return new File("arquivos/" + arquivo.get().getNome());
    }

    /**
     * A check that fails returns false with a message in errors, while I/O errors from creating or
     * writing the file propagate. The method returns true once the file is written and the record
     * is saved with its JSON details.
     */
    public boolean gerarArquivoCNAB(GerarArquivoDTO params) throws IOException {

        Optional<EmpresaEntity> empresa = empresaRepository.getEmpresaPorConvenio(params.getCodConvenio());

        if (!empresa.isPresent()) {
            errors.add("Convenio necontrado!");
            return false;
        }

        List<EmpregadoEntity> empregados = empregadoRepository.getEmpregadoArquivo(params.getCodConvenio());

        if (empregados.size() == 0) {
            errors.add("Nenhum empregado com salmaior que zero encontrado");
            return false;
        }

        Date data = new Date();

        SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");
        String dataFormatada = formatter.format(data);

        // Full timestamps are compared, not calendar days: at 10:00, a credit date of today at
        // 00:00 is earlier and is rejected.
        if (data.compareTo(params.getDataCredito()) > 0) {
            errors.add("A Data informada deve ser maior que hoje");
            return false;
        }

        // dataArquivo only feeds the file name; horaFormatada comes from the same Date as
        // dataFormatada, so the header's date and time describe one instant.
        String dataArquivo = new SimpleDateFormat("ddMM").format(params.getDataCredito());
        String horaFormatada = new SimpleDateFormat("HHmmss").format(data);

        // Amounts become cents by formatting with two decimals and stripping every non-digit:
        // 1234.5 gives 1234.50, then 123450; 0.5 gives .50, then 50. A comma separator from the
        // locale is stripped the same way.
        DecimalFormat df = new DecimalFormat("#.00");

        ArquivoEntity arquivoEntity = new ArquivoEntity();
        arquivoEntity.setConvenio(empresa.get().getCodConvenio());
        arquivoEntity.setNome(" ");
        arquivoEntity.setQntEmpregados(empregados.size());
        Double vlrTotalArquivo = empregados.stream()
                .map(EmpregadoEntity::getSalario)
                .reduce(0.0, (x, y) -> x + y);
        arquivoEntity.setValorTotal(vlrTotalArquivo);
        arquivoEntity.setDataCredito(params.getDataCredito());

        // The sequence is incremented and saved before any line is built, so a later I/O failure
        // still leaves it advanced; the new value goes into the file header.
        int seqArquivo = empresa.get().getSeqArquivo() + 1;
        empresa.get().setSeqArquivo(seqArquivo);
        empresaRepository.save(empresa.get());

        // Name is codConvenio padded or cut to four digits, the credit date as ddMM and suffix 1:
        // code 12 with credit on 5 March gives 00120503.1; code 12345 is cut to 1234.
        arquivoEntity.setNome(String.format("%s%s.%s",
                lpad(String.valueOf(empresa.get().getCodConvenio()), 4, "0"),
                dataArquivo, "1"));

        // Reassigned because save returns the persisted instance, which the later saves use.
        arquivoEntity = arquivoRepository.save(arquivoEntity);

        // Every line starts with the bank code and a four-digit lot field ('0000' file header,
        // '0001' lot records, '9999' file trailer), then one record-kind digit; numbers are
        // zero-padded on the left, text space-padded on the right, and both are cut when too long.
        List<String> linhas = new ArrayList<>();

        // inscricao empregador - 19

        //Header arquivo
        StringBuffer header = new StringBuffer().append(ConstantesArquivoCNAB.codBanco)
                .append("0000")
                .append("0")
                .append(rpad(" ", 9))
                .append("2")
                .append(lpad(empresa.get().getCnpj().replaceAll("\\D", ""), 14, "0"))
                .append(lpad(String.valueOf(empresa.get().getCodConvenio()), 4, "0") + rpad("", 16, " "))
                .append(lpad(String.valueOf(empresa.get().getAgencia().getCodAg()), 5, "0"))
                .append(lpad(String.valueOf(ValidaCpfCnpj.modulo11(empresa.get().getAgencia().getCodAg())), 1, "0"))
                .append(lpad(empresa.get().getContaCorrente().replaceAll("\\D+", ""), 13 , "0"))
                .append(" ")
                .append(rpad(empresa.get().getNome(), 30, " "))
                .append(rpad(ConstantesArquivoCNAB.nomeBanco, 30, " "))
                .append(rpad(" ", 10))
                .append(ConstantesArquivoCNAB.fixoRemessa)
                .append(dataFormatada)
                .append(horaFormatada)
                .append(lpad(String.valueOf(seqArquivo), 6, "0"))
                .append(ConstantesArquivoCNAB.fixoLayout)
                .append(ConstantesArquivoCNAB.fixoDensidade)
                .append(rpad(" ", 20, " "))
                .append(rpad(" ", 20, " "))
                .append(rpad(" ", 14, " "))
                .append(ConstantesArquivoCNAB.fixoUsoVans)
                .append(rpad(" ", 12, " "));

        // Besides company data, the file header carries today's date and time and the six-digit
        // sequence; the agency check digit keeps only the first character of what modulo11
        // returns.
        linhas.add(header.toString());

        //Header lote
        StringBuffer headerLote = new StringBuffer().append(ConstantesArquivoCNAB.codBanco)
                .append("0001")
                .append("1")
                .append(ConstantesArquivoCNAB.tipoOperacao)
                .append(ConstantesArquivoCNAB.tipoServ)
                .append(ConstantesArquivoCNAB.tipoFormaLanc)
                .append(ConstantesArquivoCNAB.layoutHeaderInventario)
                .append(rpad(" ", 1))
                .append("2")
                .append(lpad(empresa.get().getCnpj().replaceAll("\\D", ""), 14, "0"))
                .append(lpad(String.valueOf(empresa.get().getCodConvenio()), 4, "0") + rpad("", 16, " "))
                .append(lpad(String.valueOf(empresa.get().getAgencia().getCodAg()), 5, "0"))
                .append(lpad(String.valueOf(ValidaCpfCnpj.modulo11(empresa.get().getAgencia().getCodAg())), 1, "0"))
                .append(lpad(empresa.get().getContaCorrente().replaceAll("\\D", ""), 13, "0"))
                .append(rpad(" ", 1))
                .append(rpad(empresa.get().getNome(), 30, " "))
                .append(rpad(" ", 40))
                .append(rpad(" ", 30))
                .append("00000")
                .append(rpad(" ", 15))
                .append(rpad(" ", 20))
                .append("00000000")
                .append(rpad(" ", 2))
                .append(rpad(" ", 18));

        linhas.add(headerLote.toString());

        // A one-element array lets the lambda increment a counter, since a captured local int
        // cannot be reassigned; the stream is sequential, so detail lines are numbered 1 to n in
        // list order.
        int[] contador = new int[]{0};

        // Each detail line holds the employee's agency, check digit and account, uppercased name
        // cut to 30, and id padded to 20. It also carries a zero amount field, and the credit date
        // and salary in cents each appear twice.
        List<String> segmentoA = empregados.stream()
                .map(empregado -> {
                    contador[0] += 1;

                    return new StringBuffer().append(ConstantesArquivoCNAB.codBanco)
                            .append("0001")
                            .append("3")
                            .append(lpad(String.valueOf(contador[0]), 5, "0"))
                            .append(ConstantesArquivoCNAB.segmentoDetalhe)
                            .append(ConstantesArquivoCNAB.tipoMov)
                            .append("00")
                            .append(ConstantesArquivoCNAB.compe)
                            .append(ConstantesArquivoCNAB.bancoCliente)
                            .append(lpad(String.valueOf(empregado.getAgencia().getCodAg()), 5, "0"))
                            .append(lpad(String.valueOf(ValidaCpfCnpj.modulo11(empregado.getAgencia().getCodAg())), 1, "0"))
                            .append(lpad(empregado.getContaCorrente().replaceAll("\\D", ""), 13, "0"))
                            .append(rpad(" ", 1))
                            .append(rpad(empregado.getNome().toUpperCase(), 30, " "))
                            .append(lpad(String.valueOf(empregado.getId()), 20, "0"))
                            .append(formatter.format(params.dataCredito))
                            .append(ConstantesArquivoCNAB.moeda)
                            .append(lpad("", 15, "0"))
                            .append(lpad(df.format(empregado.getSalario()).replaceAll("\\D", ""), 15, "0"))
                            .append(rpad(" ", 20))
                            .append(rpad(formatter.format(params.dataCredito), 8))
                            .append(lpad(df.format(empregado.getSalario()).replaceAll("\\D", ""), 15, "0"))
                            .append(rpad(" ", 40))
                            .append(rpad(" ", 12))
                            .append(" ")
                            .append(rpad("00", 2))
                            .append(rpad(" ", 8));
                }).map(StringBuffer::toString)
                .collect(Collectors.toList());

        linhas.addAll(segmentoA);

        //Trailer inventario
        StringBuffer trailerInventario = new StringBuffer().append(ConstantesArquivoCNAB.codBanco)
                .append("0001")
                .append("5")
                .append(rpad(" ", 9))
                .append(lpad(String.valueOf(empregados.size()), 6, "0"))
                .append(lpad(df.format(vlrTotalArquivo).replaceAll("\\D", ""), 18, "0"))
                .append(lpad("0", 18, "0"))
                .append(rpad(" ", 181));

        // The lot trailer holds the employee count in six digits, the salary total in cents in
        // eighteen, then eighteen zeros.
        linhas.add(trailerInventario.toString());

        //Trailer arquivo
        StringBuffer trailerArquivo = new StringBuffer().append(ConstantesArquivoCNAB.codBanco)
                .append("9999")
                .append("9")
                .append(rpad(" ", 9))
                .append("000001")
                .append(lpad(String.valueOf(contador[0] + 4), 6, "0"))
                .append("000000")
                .append(rpad(" ", 205));

        // Record count is detail lines plus four for the two headers and two trailers: three
        // employees give 000007.
        linhas.add(trailerArquivo.toString());

        // No CRLF follows the last line.
        String arquivo = String.join("\r\n", linhas);

        // The result of mkdirs is not checked, so a failure surfaces later as an IOException from
        // createNewFile or the writer.
        File dir = new File(ConstantesArquivoCNAB.dirArquivo);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File tmp = new File(dir, arquivoEntity.getNome());

        // On a name clash, suffixes 2 to 199 are tried and the first free name is kept; if all are
        // taken the name ends at 199 and that file is overwritten below.
        if (tmp.exists()) {

            for (int i = 2; i < 200; ++i) {
                arquivoEntity.setNome(String.format("%s%s.%s",
                        lpad(String.valueOf(empresa.get().getCodConvenio()), 4, "0"),
                        dataArquivo, String.valueOf(i)));

                tmp = new File(dir, arquivoEntity.getNome());

                if (!tmp.exists())
                    break;
            }
            // Saved again so the record holds the name used on disk.
            arquivoEntity = arquivoRepository.save(arquivoEntity);
        }

        tmp.createNewFile();
        tmp.setWritable(true);

        // FileWriter uses the platform default charset; try-with-resources closes it even when
        // write throws.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(tmp))) {
            writer.write(arquivo);
            writer.flush();
        }

        // The employees are stored as JSON via Jackson. The status is saved only after the file is
        // written, so an earlier I/O failure leaves the record without it.
        ObjectMapper mapper = new ObjectMapper();

        arquivoEntity.setDetalhesJson(mapper.writeValueAsString(empregados));
        arquivoEntity.setStatus("G");
        arquivoRepository.save(arquivoEntity);

        return true;
    }

    public List<ArquivoEntity> listarArquivos() {
        return arquivoRepository.findAll();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getArquivoDownloadNome() {
        return arquivoDownloadNome;
    }

    public void setArquivoDownloadNome(String arquivoDownloadNome) {
        this.arquivoDownloadNome = arquivoDownloadNome;
    }

    /**
     * Pads on the left up to tamanho, or keeps the first tamanho characters when longer: lpad("7",
     * 5, "0") gives 00007 and lpad("123456", 4, "0") gives 1234; an empty string yields tamanho
     * pad characters.
     */
    private String lpad(final String str, final int tamanho, final String padStr) {

        if (str.length() > tamanho)
            return str.substring(0, tamanho);

        return StringUtils.leftPad(str, tamanho, padStr);
    }

    private String lpad(final String str, final int tamanho) {
        return lpad(str, tamanho, " ");
    }

    /**
     * Same rule on the right: rpad("ABC", 5) gives ABC plus two spaces.
     */
    private String rpad(final String str, final int tamanho, final String padStr) {

        if (str.length() > tamanho)
            return str.substring(0, tamanho);

        return StringUtils.rightPad(str, tamanho, padStr);
    }

    private String rpad(final String str, final int tamanho) {
        return rpad(str, tamanho, " ");
    }
}
