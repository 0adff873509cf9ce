/*
 * One entry of a document need, holding its own id, the parent need's id, a type and a name, all
 * strings read from JSON by Gson.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentNeedEntry {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("document_need_id")
    private String document_need_id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("name")
    private String name;

    public String getDocumentNeedEntryId() { return id; }
    public String getDocumentNeedEntryName() { return name; }
    public String getDocumentNeedEntryType() { return type; }
    public String getDocumentNeedEntryDocument_need_id() { return document_need_id; }

}
