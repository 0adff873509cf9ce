/*
 * One chat message with its id, chat id, send channel, text and creation time, all strings. It is
 * filled either by Gson from JSON or by the five-argument constructor.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("chat_id")
    private String chat_id;

    @Expose
    @SerializedName("send_via")
    private String send_via;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("created_at")
    private String created_at;

    // empty constructor
    public ChatMessage() {}

    public String getId() { return id; }
    public String getChat_id() { return chat_id; }
    public String getSendVia() { return send_via; }
    public String getMessage() { return message; }
    /**
     * Returns created_at unparsed, exactly the string the JSON or the constructor supplied.
     */
    public String getTimestamp() { return created_at; }

    /**
     * Arguments run id, chat_id, message, send_via, created_at, which differs from the field
     * order, so callers must pass message before send_via. Declaring this constructor removes
     * Java's implicit no-arg one, which is why the empty constructor above is written out.
     */
    public ChatMessage(String id, String chat_id, String message, String send_via, String created_at) {
        this.id        = id;
        this.chat_id   = chat_id;
        this.message   = message;
        this.send_via  = send_via;
        this.created_at = created_at;
    }
}
