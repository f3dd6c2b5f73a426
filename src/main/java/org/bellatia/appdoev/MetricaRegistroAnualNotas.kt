package org.bellatia.appdoev

/**
 * Soma dos EVs de um mês do ano para uma nota (qualidade).
 */
data class MetricaRegistroAnualNotas(
    var qualidade: Int?,
    var quantidade: Int?,
    var ano: Int?,
    var mes: Int?,
    var texto_mes_abreviado: String?
)
