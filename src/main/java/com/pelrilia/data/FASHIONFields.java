/*
 * Plain holder of ten string values for one product, filled field by field through its setters and
 * read back through its getters by the grid adapter and the tests. Nothing is checked or
 * converted, and any field that is never set stays null. The same type carries both catalog
 * products and recommendations; recommendations also fill the source and type fields.
 */
package com.pelrilia.data;

/**
 * One product of the catalog, or one recommendation with the product it was made for.
 */
public class FASHIONFields {

    /**
     * Product id kept as text; the tests compare it with values such as "4" and with the "id"
     * extra of the intents that open a product page.
     */
    private String TAG_ID;
    private String TAG_IMAGE;
    private String TAG_CATEGORY;
    private String TAG_LINK;
    private String TAG_USERNAME;
    private String TAG_SHOP;
    private String TAG_PRODUCT;
    private String TAG_PRICE;
    /**
     * On a recommendation, this is the id of the product whose page asked for it. The product page
     * tests expect every randomly drawn item to carry the opened page's id here.
     */
    private String TAG_SOURCE_ID;
    private String TAG_REC_TYPE;

    public String getTAG_ID() {
        return TAG_ID;
    }

    public void setTAG_ID(String TAG_ID) {
        this.TAG_ID = TAG_ID;
    }

    public String getTAG_IMAGE() {
        return TAG_IMAGE;
    }

    public void setTAG_IMAGE(String TAG_IMAGE) {
        this.TAG_IMAGE = TAG_IMAGE;
    }

    public void setTAG_CATEGORY(String TAG_CATEGORY) {
        this.TAG_CATEGORY = TAG_CATEGORY;
    }

    public String getTAG_LINK() {
        return TAG_LINK;
    }

    public void setTAG_LINK(String TAG_LINK) {
        this.TAG_LINK = TAG_LINK;
    }

    public String getTAG_USERNAME() {
        return TAG_USERNAME;
    }

    public void setTAG_USERNAME(String TAG_USERNAME) {
        this.TAG_USERNAME = TAG_USERNAME;
    }

    public String getTAG_SHOP() {
        return TAG_SHOP;
    }

    public void setTAG_SHOP(String TAG_SHOP) {
        this.TAG_SHOP = TAG_SHOP;
    }

    public String getTAG_PRODUCT() {
        return TAG_PRODUCT;
    }

    public void setTAG_PRODUCT(String TAG_PRODUCT) {
        this.TAG_PRODUCT = TAG_PRODUCT;
    }

    public String getTAG_PRICE() {
        return TAG_PRICE;
    }

    public void setTAG_PRICE(String TAG_PRICE) {
        this.TAG_PRICE = TAG_PRICE;
    }

    public String getTAG_SOURCE_ID() {
        return TAG_SOURCE_ID;
    }

    public void setTAG_SOURCE_ID(String TAG_SOURCE_ID) {
        this.TAG_SOURCE_ID = TAG_SOURCE_ID;
    }

    public String getTAG_REC_TYPE() {
        return TAG_REC_TYPE;
    }

    public void setTAG_REC_TYPE(String TAG_REC_TYPE) {
        this.TAG_REC_TYPE = TAG_REC_TYPE;
    }
}
