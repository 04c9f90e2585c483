/*
 * Holds the module, category and subCategory strings that Logger copies into each record. Every
 * constructor chains to the three-argument one, which normalizes the inputs. The fields have no
 * setters.
 */
package com.ly.tcbase.skynet;

public class Marker {

    /**
     * 应用默认的模块名称
     */
    private static final String DefaultModuleName = "default";

    /**
     * 空
     */
    public static final Marker Empty = new Marker();

    private String module;
    private String category;
    private String subCategory;

    public Marker() {
        this("");
    }

    public Marker(String module) {
        this(module, "");
    }

    public Marker(String module, String category) {
        this(module, category, "");
    }

    public Marker(String module, String category, String subCategory) {
        // A null or whitespace-only module becomes "default"; for example "  " gives "default",
        // while " x " is kept untrimmed.
        this.module = module == null || module.trim().equals("") ? DefaultModuleName : module;
        this.category = category == null ? "" : category;
        this.subCategory = subCategory == null ? "" : subCategory;
    }

    public String getModule() {
        return module;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }
}
