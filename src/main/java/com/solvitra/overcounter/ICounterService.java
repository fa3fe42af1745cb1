/*
 * REST client contract for the counter backend. One call fetches the whole hero and counter data
 * set. Three GET calls add a counter, add a rating or remove a rating. Every value, including the
 * free-text description and name, travels as a URL query parameter filled from the argument of the
 * same name.
 */
package com.solvitra.overcounter;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(converters = {GsonHttpMessageConverter.class}, requestFactory = CustomRequestFactory.class, rootUrl = "http://203.0.113.10")
public interface ICounterService {
    @Get("/generated/db.json")
    HeroContainer get();

    // isPositive is a String, not a boolean, and is put into the query as given.
    @Get("/api?action=addCharacterCounterRating&hash={hash}&characterCounterId={characterCounterId}&isPositive={isPositive}&senderId={senderId}")
    ServerResponseModel addCharacterCounterRating(String hash, String characterCounterId, String isPositive, String senderId);

    @Get("/api?action=addCharacterCounter&hash={hash}&counteredCharacterId={counteredCharacterId}&countererCharacterId={countererCharacterId}&description={description}&name={name}&senderId={senderId}")
    ServerResponseModel addCharacterCounter(String hash,int counteredCharacterId,int countererCharacterId,String description,String name,String senderId);

    @Get("/api?action=deleteCharacterCounterRating&hash={hash}&characterCounterId={characterCounterId}&senderId={senderId}")
    ServerResponseModel deleteCharacterCounterRating(String hash, String characterCounterId, String senderId);
}
