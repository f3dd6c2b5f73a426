package org.bellatia.appdoev

/**
 * Um EV registrado, lido da view_registro_metrica; os números chegam como texto.
 */
data class MetricaRegistro(
    var id: String?,
    var cidade: String?,
    var local: String?,
    var qualidade: String?,
    var quantidade: String?,
    var ano: String?,
    var mes: String?,
    var dia: String?,
    var dia_semana: String?,
    var abreviacao_dia_semana: String?,
    var sigla_dia_semana: String?,
    var data_registro: String?,
    var data_registro_completa: String?,
    var data_registro_ordenacao: String?,
    var hora_completa: String?,
    var hora: String?,
    var minuto: String?,
    var segundo: String?
)
