/*
 * Mutable country record whose four string fields all start as empty strings.
 */
package com.product.countries;

public class Country {
    public String name = "";
    public String isoCode = "";
    public String dialCode = "";
    public String extra = "";
}
