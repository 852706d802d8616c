/*
 * Static fields holding user details and two integer flags, shared package-wide.
 */
package com.alvoto.wad;

public class value {
    static String name;
    static String email;
    static int registeredOffline=0;
    static int prefillRegistration=0;
    static String gender;
    static int birthyear;
}
