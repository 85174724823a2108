/*
 * Writes the game's JCE structs with JceOutputStream and reads them back into new instances with
 * JceInputStream, through roundTrip, then compares the results. The cases cover a request holding
 * struct lists and a nested struct, and maps of ints, strings and byte arrays. They also cover a
 * list of byte arrays, null fields that fall back on read, and one struct read as a different
 * class that shares its tags. The last case is a struct whose decode must fail.
 */
package com.qq.WapGame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StructRoundTripTest {

    /**
     * roundTrip returns the same out object it filled. in and out need not be the same class: only
     * their tag numbers and types must agree.
     */
    private static <T extends JceStruct> T roundTrip(JceStruct in, T out) {
        JceOutputStream os = new JceOutputStream();
        in.writeTo(os);
        out.readFrom(new JceInputStream(os.toByteArray()));
        return out;
    }

    @Test
    public void requestWithStructListsAndNestedStructRoundTrips() {
        GpsInfo gps = new GpsInfo("116.3", "39.9", (short) 460, (short) 0, (short) 4321, (short) 1234, "10.0.0.2", "aa:bb");
        ArrayList scores = new ArrayList(Arrays.asList(new ScoreInfo((short) 1, 5000, 77), new ScoreInfo((short) 2, 9, 78)));
        ArrayList achs = new ArrayList(Arrays.asList(new AchievementInfo((short) 13, 79)));
        UpdateDataRequest sent = new UpdateDataRequest("10001", 3, 42, "1.0", "key", scores, achs, "玩家", gps, false);

        UpdateDataRequest got = roundTrip(sent, new UpdateDataRequest());

        assertTrue(sent.equals(got));
        assertEquals(2, got.scoreVector.size());
        // The decoded list holds newly built structs rather than the sent objects, so later
        // changes to one side do not reach the other.
        assertNotSame(scores.get(0), got.scoreVector.get(0));
        assertNotSame(gps, got.gpsInfo);
        StringBuilder sb = new StringBuilder();
        got.display(sb, 0);
        // iMCC belongs to gpsInfo, nested one level inside the request displayed at level 0, so it
        // is printed after a single tab. The whole output is the failure message.
        assertTrue(sb.toString(), sb.toString().contains("privateData: 玩家") && sb.toString().contains("\tiMCC: 460"));
    }

    @Test
    public void replyMapsAndByteListsRoundTrip() {
        Map iValues = new HashMap(Map.of("coins", 10));
        Map sValues = new HashMap(Map.of("notice", "hello"));
        Map bsValues = new HashMap(Map.of("blob", new byte[] {1, 2, 3}));
        GetMsgSC msg = roundTrip(new GetMsgSC(iValues, sValues, 0, bsValues), new GetMsgSC());
        assertEquals(iValues, msg.iValues);
        assertEquals(sValues, msg.sValues);
        // Arrays compare by identity in map equality, so the blob's contents are checked on their
        // own.
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) msg.bsValues.get("blob"));

        UpdateResponse sent = new UpdateResponse("2", "url", "sid", "10001", "nick", "hi", 1, "2.1", "soft",
                new ArrayList(Arrays.asList("a", "b")), new byte[] {5}, new byte[0],
                new ArrayList(Arrays.asList(new byte[] {7, 8})), 3);
        assertTrue(sent.equals(roundTrip(sent, new UpdateResponse())));
    }

    @Test
    public void absentOptionalTagKeepsDefaultAndAbsentRequiredTagFails() {
        UpdateResponse sent = new UpdateResponse();
        // A null field writes no tag at all, so the read of welcomeMsg goes down the absent-tag
        // path.
        sent.welcomeMsg = null;
        UpdateResponse got = roundTrip(sent, new UpdateResponse());
        assertNull(got.welcomeMsg);
        assertNull(got.softInfo);
        assertNull(got.bNickName);

        // LogoutCS carries GetUserSettingCS's tags 0 to 5 without its optional tag 6.
        GetUserSettingCS settings = roundTrip(new LogoutCS("10001", 3, 42, "1.0", "key", "dev"), new GetUserSettingCS());
        assertEquals("dev", settings.deviceId);
        // LogoutCS writes no tag 6, so disableStrByte keeps the value the new GetUserSettingCS was
        // constructed with.
        assertTrue(settings.disableStrByte);

        GetSMSDataSC sms = new GetSMSDataSC();
        sms.mobileSMInfo = new ArrayList(Arrays.asList(new MobileSMInfo(1, "cmd", "1066", 2)));
        // The expected RuntimeException also matches the decoder's IllegalStateException for an
        // absent required tag.
        assertThrows(RuntimeException.class, () -> roundTrip(sms, new GetSMSDataSC()));
    }
}
