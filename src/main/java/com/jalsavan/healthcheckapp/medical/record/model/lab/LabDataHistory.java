/*
 * Public untyped lists of dates and data sets that callers fill and read directly.
 */
package com.jalsavan.healthcheckapp.medical.record.model.lab;

import java.util.List;

public class LabDataHistory {
    public List dates;
    public List dataSets;
}
