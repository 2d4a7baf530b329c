/*
 * Formats power readings as two-decimal W, kW or MW strings and energy readings as kWh or MWh,
 * rounding half-up and turning a comma decimal separator into a dot.
 */
package com.fenvevia.auto.energy.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/*
 * 功率单位转换工具
 */
public class KwTools {
	public static String change(double d) {
		String str = null;
		DecimalFormat decimalFormat = new DecimalFormat("#0.00");
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		if ((d >= 1000 && d < 1000000) || (d > -1000000 && d <= -1000)) {
			d /= 1000;
			str = decimalFormat.format(d).replace(",", ".");
			// Re-parsing the rounded text catches values that round up into the next unit: 999999
			// becomes 999.999, formatted as 1000.00, so the result is 1.00 MW.
			if (Float.valueOf(str) >= 1000) {
				str = decimalFormat.format(Float.valueOf(str) / 1000).replace(
						",", ".")
						+ " MW";
			} else {
				str += " kW";
			}
		} else if (d < 1000 && d > -1000) {
			str = decimalFormat.format(d).replace(",", ".");
			if (Float.valueOf(str) >= 1000) {
				str = decimalFormat.format(Float.valueOf(str) / 1000).replace(
						",", ".")
						+ " kW";
			} else {
				str += " W";
			}
		} else {
			d = d / 1000000;
			str = decimalFormat.format(d).replace(",", ".") + " MW";

		}
		return str;
	}

	/*
	 * kwh转换
	 */

	public static String kwhChange(Float d) {
		String str = null;
		DecimalFormat decimalFormat = new DecimalFormat("#0.00");
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		// Energy moves to MWh only once, so 2000000 kWh yields 2000.00 MWh.
		if (d >= 1000 || d <= -1000) {
			d /= 1000;
			str = decimalFormat.format(d).replace(",", ".");
			str += " MWh";
		} else {
			str = decimalFormat.format(d).replace(",", ".");
			if (Float.valueOf(str) >= 1000) {
				str = decimalFormat.format(Float.valueOf(str) / 1000).replace(
						",", ".")
						+ " MWh";
			} else {
				str += " kWh";
			}
		}
		return str;
	}
}
