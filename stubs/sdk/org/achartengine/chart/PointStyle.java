// Stand-in for the chart library's point styles (bar charts draw no points).
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
