package org.bellatia.appdoev

/**
 * Total de EVs de um dia, lido da view_registro_metrica_resumo.
 */
data class MetricaRegistroResumo(
    var quantidade: String?,
    var ano: String?,
    var mes: String?,
    var dia: String?,
    var dia_semana: String?,
    var abreviacao_dia_semana: String?,
    var sigla_dia_semana: String?,
    var data_registro: String?
)
