/*
 * A driver's bank account as Gson reads it from JSON. It holds its own id, the owning driver's id,
 * the bank's id and name, the account number and the holder's name, all as strings with read-only
 * getters.
 */
package com.lorvorix.driver.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankAccount {
    @Expose
    @SerializedName("id")
    private String id;

    /**
     * The bank's name travels with bank_id, so an account can be shown without a separate Bank
     * lookup.
     */
    @Expose
    @SerializedName("bank_id")
    private String bank_id;

    @Expose
    @SerializedName("bank_name")
    private String bank_name;

    @Expose
    @SerializedName("driver_id")
    private String driver_id;

    @Expose
    @SerializedName("number")
    private String number;

    @Expose
    @SerializedName("account_holder")
    private String account_holder;

    public String getBankAccountId() { return id; }
    public String getBankAccountNumber() { return number; }
    public String getBankAccountHolder() { return account_holder; }
    public String getBankAccountBankId() { return bank_id; }
    public String getBankAccountBankName() { return bank_name; }
    public String getBankAccountDriverId() { return driver_id; }

}
