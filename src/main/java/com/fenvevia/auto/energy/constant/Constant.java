/*
 * Holds process-wide static session values: the selected station, an rtu_id, a slave address, the
 * current user id and a language index. Each string starts empty until its setter runs.
 */
package com.fenvevia.auto.energy.constant;

public class Constant {
    private static String selectStationId = "";
    private static String rtu_id = "";
    private static String slave_address = "";
    private static String currentUserId = "";
    /**
     * Language index read by the fragments: one is added to it for the lang request parameter, and
     * values 0 to 3 pick hint sizes.
     */
    public static int languge = 0;

    public static String getSelectStationId() {
        return selectStationId;
    }

    public static void setSelectStationId(String selectStationId) {
        Constant.selectStationId = selectStationId;
    }

    public static String getRtu_id() {
        return rtu_id;
    }

    public static void setRtu_id(String rtu_id) {
        Constant.rtu_id = rtu_id;
    }

    public static String getSlave_address() {
        return slave_address;
    }

    public static void setSlave_address(String slave_address) {
        Constant.slave_address = slave_address;
    }

    public static String getCurrentUserId() {
        return currentUserId;
    }

    public static void setCurrentUserId(String currentUserId) {
        Constant.currentUserId = currentUserId;
    }


}
