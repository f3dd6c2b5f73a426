// Stand-in do MPAndroidChart: os tipos com que o App monta as listas de conjuntos de dados.
package com.github.mikephil.charting.interfaces.datasets

/**
 * Empty marker here; in MPAndroidChart it declares the data set's accessors.
 */
interface ILineDataSet

interface IBarDataSet
