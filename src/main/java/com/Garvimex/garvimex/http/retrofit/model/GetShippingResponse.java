package com.Garvimex.garvimex.http.retrofit.model;

/**
 * Result type of getShippingList; no caller reads a member of it.
 */
public class GetShippingResponse {
}
