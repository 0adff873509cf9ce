/*
 * Calls the fare-card endpoint straight against the test backend. For city "2" there must be
 * exactly two cards, each tagged with that city, and the second one's name, car type and base
 * distance fare must match the seed. An unknown city must answer 404.
 */
package com.lorvorix.driver;

import com.lorvorix.driver.api.ApiClient;
import com.lorvorix.driver.api.ApiInterface;
import com.lorvorix.driver.models.FareCard;

import org.junit.Test;

import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;

public class ApiInterfaceTest extends AppTest {

    /** Nothing in the app calls getFareCardsByCity; every other call is covered by its screen's test. */
    @Test
    public void fareCardsOfACity() throws Exception {
        ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);
        // execute runs the call synchronously on the test thread, so no looper idling or waitFor
        // is needed here, unlike the screen tests.
        Response<List<FareCard>> response = api.getFareCardsByCity("2").execute();
        assertEquals(200, response.code());
        List<FareCard> cards = response.body();
        assertEquals(2, cards.size());
        for (FareCard card : cards) {
            assertEquals("2", card.getCity_id());
        }
        // Index 1 depends on the order in which the backend returns the seed's cards.
        assertEquals("Guadalajara Premium", cards.get(1).getName());
        assertEquals("2", cards.get(1).getCartype_id());
        assertEquals(50.0, cards.get(1).getBase_distance_fare(), 0);
        // For city "9" the answer must be a 404 status, not a 200 with an empty list.
        assertEquals(404, api.getFareCardsByCity("9").execute().code());
    }
}
