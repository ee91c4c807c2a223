package com.Garvimex.garvimex.model.net.response;

/**
 * Result type of getBankAccountList; no caller reads a member of it.
 */
public class ResponseBankAccount {
}
