/*
 * Spring request factory that limits both connecting and reading to 5000 ms, so stalled requests
 * fail.
 */
package com.solvitra.overcounter;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class CustomRequestFactory extends SimpleClientHttpRequestFactory {
    public CustomRequestFactory(){
        super();
        this.setConnectTimeout(5000);//In milliseconds
        this.setReadTimeout(5000);//In milliseconds
    }
}
