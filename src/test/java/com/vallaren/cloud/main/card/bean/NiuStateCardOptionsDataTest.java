package com.vallaren.cloud.main.card.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The status page's setting cards keep only the options that belong to them. */
@RunWith(RobolectricTestRunner.class)
public class NiuStateCardOptionsDataTest {

    private static final String PAYLOAD = "{\"show_flag\":true,\"setting_options\":["
            + "{\"key\":\"driving_mode\",\"value\":\"1\"},{\"key\":\"bsd\",\"value\":\"1\"},"
            + "{\"key\":\"no_such_setting\",\"value\":\"1\"},{\"key\":\"RCW\",\"value\":\"0\"}]}";

    private static List<String> keys(String cardId) {
        NiuStateCardOptionsData data = NiuStateCardOptionsData.create(
                JsonParser.parseString(PAYLOAD).getAsJsonObject(), cardId);
        List<String> keys = new ArrayList<>();
        for (NiuStateCardOptionsData.OptionStatus option : data.getOptionStatusList()) {
            keys.add(option.getKey());
        }
        assertTrue(data.isShowFlag());
        return keys;
    }

    @Test
    public void eachCardKeepsItsOwnOptions() {
        // the vehicle settings card keeps the keys the app knows as vehicle settings
        assertEquals(List.of("driving_mode"), keys("card_004"));
        // the blind-spot card keeps bsd and rcw, whatever their case
        assertEquals(List.of("bsd", "RCW"), keys("card_014"));
        // other cards keep the list as sent
        assertEquals(4, keys("card_001").size());
    }
}
