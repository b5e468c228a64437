/*
 * Holds fixed text values for fields of a CNAB-style bank file, plus a directory name. Nothing
 * here is computed, so changing one value changes every place that reads it.
 */
package br.com.gallatix.sipaeweb;

public class ConstantesArquivoCNAB {
	
	/**
	 * These are kept as strings, not numbers, so leading zeros such as those in "003" survive when
	 * they are written into fixed-width fields.
	 */
	public static final String codBanco = "003";
	public static final String nomeBanco = "BANCO DA AMAZONIA SA";
	public static final String fixoRemessa = "1";
	public static final String fixoLayout = "030";
	public static final String fixoDensidade = "00000";
	public static final String fixoUsoVans = "000";
	public static final String tipoOperacao = "C";
	public static final String tipoServ = "30";
	public static final String tipoFormaLanc = "01";
	public static final String layoutHeaderInventario = "020";
	public static final String segmentoDetalhe = "A";
	public static final String tipoMov = "0";
	public static final String intrucao = "0";
	public static final String compe = "000";
	public static final String bancoCliente = "003";
	public static final String moeda = "BRL";
	public static final String aviso = "0";
	public static final String dirArquivo = "arquivos";
	
	
}
