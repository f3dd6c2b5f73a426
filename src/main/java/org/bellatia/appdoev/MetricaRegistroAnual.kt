package org.bellatia.appdoev

/**
 * Soma dos EVs de um mês do ano; mes conta de 0 (janeiro) a 11.
 */
data class MetricaRegistroAnual(
    var quantidade: Int?,
    var ano: Int?,
    var mes: Int?,
    var texto_mes_abreviado: String?
)
