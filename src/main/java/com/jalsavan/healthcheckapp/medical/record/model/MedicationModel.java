package com.jalsavan.healthcheckapp.medical.record.model;

/**
 * One prescribed medication of a medical record, filled by Gson from the record's "medications".
 * MedicationListAdapter shows each text field; an empty one hides its line.
 */
public class MedicationModel {
    // 藥品名稱
    public String name;
    // 劑量、單位、用法
    public String dosage;
    public String unit;
    public String frequency;
    // 總量、天數
    public String amount;
    public String days;
    // 廠牌、外觀
    public String brand;
    public String appearance;
    // 警語、適應症、副作用
    public String warning;
    public String indication;
    public String sideEffect;
}
