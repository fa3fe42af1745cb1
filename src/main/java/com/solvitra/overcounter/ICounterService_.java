/*
 * Implements ICounterService with a Spring RestTemplate that uses only a Gson converter and the
 * five-second CustomRequestFactory. Each call joins rootUrl to a query template and fills its
 * {name} placeholders from a map of the arguments. It then issues a GET and returns the parsed
 * response body.
 */
package com.solvitra.overcounter;

import android.content.Context;

import java.util.HashMap;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class ICounterService_ implements ICounterService {
    /**
     * One RestTemplate per instance, configured once in the constructor.
     */
    private RestTemplate restTemplate = new RestTemplate();

    /**
     * The overcounter.rootUrl system property overrides the root URL; without it the built-in
     * default is used.
     */
    private String rootUrl = System.getProperty("overcounter.rootUrl", "http://203.0.113.10");

    public ICounterService_(Context context) {
        // Clearing the default converters leaves Gson as the only one, so every response body is
        // read as JSON into the requested class.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
        restTemplate.setRequestFactory(new CustomRequestFactory());
    }

    @Override
    public ServerResponseModel addCharacterCounterRating(String hash, String characterCounterId, String isPositive, String senderId) {
        // Placeholders are matched by name, so the order of the puts does not matter; RestTemplate
        // encodes each value while expanding the template.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("senderId", senderId);
        urlVariables.put("isPositive", isPositive);
        urlVariables.put("characterCounterId", characterCounterId);
        urlVariables.put("hash", hash);
        return restTemplate.exchange(((((((this.rootUrl) + "/api?action=addCharacterCounterRating") + "&hash={hash}") + "&characterCounterId={characterCounterId}") + "&isPositive={isPositive}") + "&senderId={senderId}"), HttpMethod.GET, null,
                                                                                                                                                        ServerResponseModel.class, urlVariables).getBody();
    }

    @Override
    public ServerResponseModel addCharacterCounter(String hash, int counteredCharacterId, int countererCharacterId, String description, String name, String senderId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("senderId", senderId);
        // Integer ids expand as decimal text, e.g. countererCharacterId 12 gives
        // countererCharacterId=12 in the query.
        urlVariables.put("countererCharacterId", countererCharacterId);
        urlVariables.put("name", name);
        urlVariables.put("description", description);
        urlVariables.put("hash", hash);
        urlVariables.put("counteredCharacterId", counteredCharacterId);
        // RestTemplate's default handling throws on an error status or I/O failure instead of
        // returning, so callers must handle exceptions.
        return restTemplate.exchange(((((((((this.rootUrl) + "/api?action=addCharacterCounter") + "&hash={hash}") + "&counteredCharacterId={counteredCharacterId}") + "&countererCharacterId={countererCharacterId}") + "&description={description}") + "&name={name}") +
                                                                                                                                                "&senderId={senderId}"),
                                                                                                                                     HttpMethod.GET,
                                  null,
                                  ServerResponseModel.class,
                                  urlVariables).getBody();
    }

    @Override
    public ServerResponseModel deleteCharacterCounterRating(String hash, String characterCounterId, String senderId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("senderId", senderId);
        urlVariables.put("characterCounterId", characterCounterId);
        urlVariables.put("hash", hash);
        // Same pattern with three variables; the action name is the only part that differs from
        // adding a rating.
        return restTemplate.exchange((((((this.rootUrl) + "/api?action=deleteCharacterCounterRating")
                                + "&hash={hash}") +
                                "&characterCounterId={characterCounterId}") +
                                "&senderId={senderId}"), HttpMethod.GET,
                                                                               null,
                                                                               ServerResponseModel.class,
                                                                               urlVariables
                                                                   )
                                                 .getBody();
    }

    @Override
    public HeroContainer get() {
        // The data file URL has no placeholders, so the exchange overload without a variable map
        // is used.
        return restTemplate.exchange(((this.rootUrl) + "/generated/db.json"), HttpMethod.GET, null, HeroContainer.class).getBody();
    }

}
