/*
 * Stores one user profile in static fields, so every caller in the process reads and writes the
 * same name, contact details, password and level through the static accessors. The string fields
 * stay null until they are set.
 */
package com.fenvevia.auto.energy.entity;

public class UserEntity {
    private static String userName;
    private static String trueName;
    private static String company;
    private static String department;
    private static String phoneNum;
    private static String email;
    private static String passwprd;

    /**
     * Both fields are public, so code can change them directly as well as through setLevel; isNull
     * has no accessor, and only its default of 0 is set here.
     */
    public static int isNull = 0;
    public static int level = 0;

    /**
     * Returns null before setUserName has run, since the field has no initializer.
     */
    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        UserEntity.userName = userName;
    }

    public static String getTrueName() {
        return trueName;
    }

    public static void setTrueName(String trueName) {
        UserEntity.trueName = trueName;
    }

    public static String getCompany() {
        return company;
    }

    public static void setCompany(String company) {
        UserEntity.company = company;
    }

    public static String getDepartment() {
        return department;
    }

    public static void setDepartment(String department) {
        UserEntity.department = department;
    }

    public static String getPhoneNum() {
        return phoneNum;
    }

    public static void setPhoneNum(String phoneNum) {
        UserEntity.phoneNum = phoneNum;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        UserEntity.email = email;
    }

    public static String getPasswprd() {
        return passwprd;
    }

    public static void setPasswprd(String passwprd) {
        UserEntity.passwprd = passwprd;
    }

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        UserEntity.level = level;
    }
}
