/*
 * Kinds of data a dataset can hold, from text to time series.
 */
package org.fenlario.ai.entity;

public enum DatasetDataType {
    Text,
    Audio,
    Image,
    Video,
    Tabular,
    Geospatial,
    TimeSeries
}
