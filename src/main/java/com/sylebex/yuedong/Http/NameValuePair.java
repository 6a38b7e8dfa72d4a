/*
 * Gives this package its own form-field type; BasicNameValuePair holds the name and value.
 */
package com.sylebex.yuedong.Http;

import org.apache.http.message.BasicNameValuePair;

/**
 * A form field of a request.
 */
public class NameValuePair extends BasicNameValuePair {
    public NameValuePair(String name, String value) {
        super(name, value);
    }
}
