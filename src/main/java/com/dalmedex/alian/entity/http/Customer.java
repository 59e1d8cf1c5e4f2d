/*
 * Extends BaseCustomer with further customer fields that Gson fills. Each SerializedName maps a
 * lower-case JSON key onto a capitalised field.
 */
package com.dalmedex.alian.entity.http;

import com.google.gson.annotations.SerializedName;
import com.dalmedex.alian.entity.data.BaseCustomer;

/**
 * Customer info
 */
public class Customer extends BaseCustomer {
    @SerializedName("address")
    public String Address;
    @SerializedName("birthday")
    public String Birthday;
    @SerializedName("creator")
    public String Creator;
    @SerializedName("customer_type")
    public int Customer_type;
    @SerializedName("email")
    public String Email;
    @SerializedName("enterprise_id")
    public String Enterprise_id;
    @SerializedName("gender")
    public int Gender;
    @SerializedName("identify_code")
    public String Identify_code;
    @SerializedName("identify_type")
    public String Identify_type;
    /**
     * The JSON key province_id fills the field Province. Customer_type, Gender and Province are
     * ints, so Gson needs numbers for them and leaves 0 when the key is absent.
     */
    @SerializedName("province_id")
    public int Province;
    @SerializedName("telephone_ext")
    public String Telephone_ext;

}
