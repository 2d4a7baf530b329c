package com.fenvevia.auto.energy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.fenvevia.auto.energy.utils.GetMaxMin4List;
import com.fenvevia.auto.energy.utils.JsonUtils;
import com.fenvevia.auto.energy.utils.KwTools;
import com.fenvevia.auto.energy.utils.ListPairUtils;
import com.fenvevia.auto.energy.utils.Point;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Test;

public class UtilsTest {

	@Test
	public void pairsAreBuiltFromEvenArraysAndOthersRefused() throws Exception {
		List<NameValuePair> pairs = ListPairUtils.getPairs(new String[] {"a", "1", "b", "2"});
		assertEquals("[a=1, b=2]", pairs.toString());
		for (String[] bad : new String[][] {{}, {"a", "1", "b"}}) {
			try {
				ListPairUtils.getPairs(bad);
				fail(Arrays.toString(bad));
			} catch (Exception e) {
				assertEquals("The strs lenth must be a multiple of 2 and not 0", e.getMessage());
			}
		}
	}

	@Test
	public void statusGivesTheDataUnderItsKeyOnlyFor200() throws Exception {
		JsonUtils utils = JsonUtils.getJsonUtils();
		JSONObject ok = new JSONObject("{\"status\":200,\"data\":{\"k\":1}}");
		assertEquals("{\"k\":1}", utils.analysisStatus(null, ok, JsonUtils.KEY_DATA).toString());
		assertNull(utils.analysisStatus(null, new JSONObject("{\"status\":500,\"desc\":\"no\"}"), JsonUtils.KEY_DATA));
		assertNull(utils.analysisStatus(null, null, JsonUtils.KEY_DATA));
	}

	@Test
	public void powersChangeUnitAndCarryRoundingUp() {
		assertEquals("999.49 W", KwTools.change(999.49));
		assertEquals("1.00 kW", KwTools.change(999.999));
		assertEquals("-1.50 kW", KwTools.change(-1500));
		assertEquals("1.00 MW", KwTools.change(999999));
		assertEquals("2.50 MW", KwTools.change(2500000));
		assertEquals("12.35 kWh", KwTools.kwhChange(12.345f));
		assertEquals("1.00 MWh", KwTools.kwhChange(999.999f));
		assertEquals("-1.23 MWh", KwTools.kwhChange(-1234f));
	}

	private static List<Point> points(float... ys) {
		List<Point> list = new ArrayList<Point>();
		for (float y : ys) {
			Point point = new Point();
			point.y = y;
			list.add(point);
		}
		return list;
	}

	@Test
	public void curveRangeStepsUpToKilowattsAndMegawatts() {
		List<Point> none = points();
		GetMaxMin4List watts = new GetMaxMin4List(points(499, -99), none, none, none, none, none, none, none);
		assertEquals(600, watts.getMaxY());
		assertEquals(-120, watts.getMinY());
		assertEquals("(W)", watts.getUnit());
		GetMaxMin4List kilo = new GetMaxMin4List(none, points(12000), none, none, none, none, none, points(-3000));
		assertEquals(14, kilo.getMaxY());
		assertEquals(-3, kilo.getMinY());
		assertEquals("(kW)", kilo.getUnit());
		assertEquals(1000, kilo.getUnitChange());
		GetMaxMin4List mega = new GetMaxMin4List(points(2e10f), none, none, none, none, none, none, none);
		assertEquals("(MW)", mega.getUnit());
		assertEquals(1000000, mega.getUnitChange());
	}
}
