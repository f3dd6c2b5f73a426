package org.bellatia.appdoev

/**
 * Soma dos EVs de um dia para uma nota (qualidade).
 */
data class MetricaRegistroNotas(
    var texto_qualidade: String?,
    var qualidade: Int?,
    var quantidade: Int?,
    var ano: Int?,
    var mes: Int?,
    var dia: Int?,
    var dia_semana: String?,
    var abreviacao_dia_semana: String?,
    var sigla_dia_semana: String?,
    var data_registro: String?
)
