/*
 * Fixed description of one lab history row, with two value slots that are filled after
 * construction.
 */
package com.jalsavan.healthcheckapp.medical.record.model.lab;

public class LabDataView {
    public final int depth;
    public final String title;
    public final String subtitle;
    public final boolean isHeader;
    public LabData primaryData;
    public LabData secondaryData;

    public LabDataView(int depth, String title, String subtitle) {
        this.depth = depth;
        this.title = title;
        // Depth zero or below marks a header: depth 0 is a header, depth 1 is a data row.
        this.isHeader = depth <= 0;
        this.subtitle = subtitle;

        this.primaryData = null;
        this.secondaryData = null;
    }
}
