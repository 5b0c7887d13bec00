/*
 * Mutable holder for one idiom's meaning, provenance and example text, filled by the detail query
 * in IdiomDatabase. Any field left unset stays null, and all three stay null when no row matches.
 */
package com.solbedor.idiom.story.entity;

public final class IdiomDetailsModel {
    //释义
    private String meaning;
    //出处
    private String provenance;
    //示例
    private String example;

    public final String getExample() {
        return example;
    }

    public final String getMeaning() {
        return meaning;
    }

    public final String getProvenance() {
        return provenance;
    }

    public final void setExample(String example) {
        this.example = example;
    }

    public final void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public final void setProvenance(String provenance) {
        this.provenance = provenance;
    }
}
