/*
 * One bound bank card: an id, the bank name and the account number, each filled from JSON.
 */
package com.Garvimex.garvimex.model.net.response;

/**
 * One bound bank card.
 */
public class BankInfoResponse {
    private int id;
    private String bank_name;
    private String bank_account_no;

    public int getId() {
        return id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_account_no() {
        return bank_account_no;
    }
}
